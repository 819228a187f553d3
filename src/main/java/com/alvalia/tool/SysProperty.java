/*
 * Reads the device ID and subscriber ID from TelephonyManager once, in the constructor, into
 * public fields.
 */
package com.alvalia.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SysProperty {

	public String Imei;
	public String Imsi;

	public SysProperty(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Imei = tm.getDeviceId();
		Imsi = tm.getSubscriberId();
	}
}
