/*
 * Robolectric tests for CallUtil's airplane check, dialing and SMS. setUp gives the shadow
 * TelephonyManager fixed IDs and registers an isms binder service so sends reach ShadowSmsManager.
 * Dial checks read the started ACTION_CALL intent via dialed(), and refusals read the latest
 * toast.
 */
package com.alvalia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallUtilTest {

	/**
	 * Their 30-char concatenation is the Algorithm key, so an 11-digit number uses only the first
	 * 11 IMEI chars.
	 */
	private static final String IMEI = "356938035643809";
	private static final String IMSI = "460001234567890";
	/**
	 * 200 'a' chars, made by replacing each NUL of a zeroed char array; the tests expect this body
	 * to go out as multipart.
	 */
	private static final String LONG = new String(new char[200]).replace('\0', 'a');

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Delegate behind the ISms proxy: asBinder is its only method and returns a fresh Binder.
	 */
	public static class SmsService
	{
		public IBinder asBinder()
		{
			return new Binder();
		}
	}

	@Before
	public void setUp()
	{
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSubscriberId(IMSI);
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new SmsService()));
	}

	private String dialed() throws Exception
	{
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, it.getAction());
		// Undoes only the EncryptionExtend layer; any Algorithm layer is left for the caller to
		// undo.
		return EncryptionExtend.decrypt(it.getData().getSchemeSpecificPart());
	}

	private ShadowSmsManager sms()
	{
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void isAirplaneModeFollowsSetting()
	{
		assertFalse(CallUtil.isAirplaneMode(app));
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		assertTrue(CallUtil.isAirplaneMode(app));
	}

	@Test
	public void callDialsEncryptedNumberAndBroadcasts() throws Exception
	{
		CallUtil.call(app, "+86 138 0013 8000", "app", "info");
		String number = dialed();
		// Decrypting with the setUp IDs must give the digits with "+86" and the spaces gone, while
		// the next assert requires the dialed form to differ from them.
		assertEquals("13800138000", Algorithm.decryption(number, IMEI, IMSI));
		assertFalse(number.equals("13800138000"));
		Intent b = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.alvalia.psa.CALL", b.getAction());
		// The broadcast carries the Algorithm-encrypted number wrapped again by EncryptionExtend,
		// not the plain digits.
		assertEquals(EncryptionExtend.encrypt(number), b.getStringExtra("phoneNumber"));
		assertEquals("app", b.getStringExtra("appId"));
		assertEquals("info", b.getStringExtra("info"));
	}

	@Test
	public void callRefusesEmptyNumberAndAirplaneMode()
	{
		CallUtil.call(app, "", "app", "info");
		assertEquals("号码为空!", ShadowToast.getTextOfLatestToast());
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		CallUtil.call(app, "13800138000", "app", "info");
		assertEquals("飞行模式不能拨打电话!", ShadowToast.getTextOfLatestToast());
		// Null means neither refused call started any activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callOnV370CutsExtensionAtHash() throws Exception
	{
		ShadowBuild.setModel("V370");
		CallUtil.call(app, "010 1234 5678,123#", "app", "info");
		// Spaces, the "#" and anything after it are dropped, and dialed() alone yields plain
		// digits, so on this model no Algorithm layer is expected.
		assertEquals("01012345678,123", dialed());
	}

	@Test
	public void sendSmsSendsShortAndLongToEncryptedNumber() throws Exception
	{
		String to = EncryptionExtend.encrypt("13800138000");
		CallUtil.sendSMS(app, "13800138000", "hi");
		// Short text goes out as a single message, addressed to the EncryptionExtend form of the
		// plain number.
		assertEquals(to, sms().getLastSentTextMessageParams().getDestinationAddress());
		CallUtil.sendSMS(app, "13800138000", LONG);
		assertEquals(to, sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void sendSmsOnAcerSendsLongToRealNumber()
	{
		ShadowBuild.setManufacturer("Acer");
		CallUtil.sendSMS(app, Algorithm.encryption("13800138000", IMEI, IMSI), LONG);
		// The input here is Algorithm-encrypted with the setUp IDs, and the multipart send is
		// expected to reach the decrypted number.
		assertEquals("13800138000", sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void sendSmsRefusesEmptyNumber()
	{
		CallUtil.sendSMS(app, "", "hi");
		assertEquals("号码为空!", ShadowToast.getTextOfLatestToast());
	}
}
