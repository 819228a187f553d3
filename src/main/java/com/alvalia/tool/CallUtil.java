/*
 * Places phone calls and sends text messages after running the number through a chain of
 * transforms. call rejects an empty number or airplane mode, then strips a prefix and spaces. It
 * passes numbers without a comma through Algorithm.encryption, keyed on the device's Imei and
 * Imsi, and then Base64-encodes the result with EncryptionExtend. Only then does it dial and
 * broadcast the number. sendSMS Base64-encodes the number and splits the text into parts; on the
 * multipart path, when TextUtil.isAcer holds, it undoes both steps before sending.
 */
package com.alvalia.tool;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

public class CallUtil {

	private static final String TAG = "<CallUtil>";
	
	/**
	 * Actions of the broadcasts the system fires when a message part is sent and when it is
	 * delivered; a receiver must filter on these exact strings to hear the outcome.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	
	
	/**
	 * Action of the broadcast sent after each dial, carrying the final encoded number, appId and
	 * info as extras.
	 */
	private static final String ACTION_FOR_CALL = "com.alvalia.psa.CALL";   

	public static void call(Context mContext,String phoneNumber,String appId,String info)
	{
		// Any exception, including a refused ACTION_CALL start, is logged and shown as a toast
		// rather than thrown, so callers get no failure signal.
		try {

			if(TextUtils.isEmpty(phoneNumber))
			{
				Toast.makeText(mContext, "号码为空!", Toast.LENGTH_SHORT).show();
				return;
			}

			if(isAirplaneMode(mContext))
			{
				Toast.makeText(mContext,"飞行模式不能拨打电话!", Toast.LENGTH_SHORT).show();
				return;
			}
			phoneNumber=TextUtil.delPhoneNumberHeadCN(phoneNumber);
			phoneNumber=TextUtil.trimAll(phoneNumber);

			//处理分机号
			if(phoneNumber.indexOf(",")!=-1){
				if(TextUtil.isSpecial(mContext,"V370")&&phoneNumber.indexOf("#")!=-1){
					phoneNumber=phoneNumber.substring(0,phoneNumber.indexOf("#"));
				}
			}else{
				SysProperty mProperty=new SysProperty(mContext);
				phoneNumber=Algorithm.encryption(phoneNumber, mProperty.Imei, mProperty.Imsi);/*加密*/
			}
			/*加密,再加密*/
			phoneNumber=EncryptionExtend.encrypt(phoneNumber);
			Logger.e(TAG, "Call out number:=>:"+phoneNumber);
			Uri phones = Uri.parse("tel:"+phoneNumber);
            final Intent it = new Intent(Intent.ACTION_CALL, phones);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
            
            // This broadcast is sent only if startActivity returned without throwing.
            Intent intent = new Intent(ACTION_FOR_CALL);  
            intent.putExtra("phoneNumber", phoneNumber);  
            intent.putExtra("appId", appId);  
            intent.putExtra("info", info);  
            intent.addCategory(Intent.CATEGORY_DEFAULT);  
            mContext.sendBroadcast(intent);  
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
			Toast.makeText(mContext, "拨号出错!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
	
	/**
	 * A missing setting falls back to 0, and only the value 1 counts as airplane mode on.
	 */
	public static boolean isAirplaneMode(Context context){  
	    int isAirMode = Settings.System.getInt(context.getContentResolver(),  
	                            Settings.System.AIRPLANE_MODE_ON, 0) ;  
	    return isAirMode == 1 ;  
	}  
	
	 public static void sendSMS(Context mContext,String phoneNumber,String content) 
	 {  
		  if(TextUtils.isEmpty(phoneNumber))
			{
				Toast.makeText(mContext, "号码为空!", Toast.LENGTH_SHORT).show();
				return;
			}
		  try { 
			   /*加密,再加密*/
				phoneNumber=EncryptionExtend.encrypt(phoneNumber);
				Logger.e(TAG, "Msg out number:=>:"+phoneNumber);
				SmsManager smsManager = SmsManager.getDefault();
			    ArrayList<String> msgs = smsManager.divideMessage(content);  
			    // A text that fits in one message takes the sendTextMessage path with a single
			    // sent and delivered intent.
			    if (msgs.size() > 1) {  
			    	ArrayList<PendingIntent> sPI = new ArrayList<PendingIntent>();
				    ArrayList<PendingIntent> dPI = new ArrayList<PendingIntent>();
			        for (int i = 0; i < msgs.size(); i++) {  
			        	 Intent sentIntent = new Intent(SENT_SMS_ACTION);
					     // Every part gets the same action and request code 0, so getBroadcast
					     // hands back matching PendingIntents and a receiver cannot tell which
					     // part a callback belongs to.
					     PendingIntent sPIntent = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
					     sPI.add(sPIntent);
					     
					     dPI.add(PendingIntent.getBroadcast(mContext, 0, new Intent(DELIVERED_SMS_ACTION), 0));
			        }  
			        Logger.e(TAG, "Long Msg");
			        // On these devices the Base64 step and Algorithm.decryption are undone before
			        // sending, keyed on the same Imei and Imsi that call uses.
			        if(TextUtil.isAcer(mContext))
			        {
			        	SysProperty mProperty= new SysProperty(mContext);
			        	//解密，这里只做了一次Base64解密
			        	String encryptedPhoneNumber=EncryptionExtend.decrypt(phoneNumber);
			        	//使用设备号和IMSI解密处理号码
			        	String realPhoneNumber=Algorithm.decryption(encryptedPhoneNumber, mProperty.Imei, mProperty.Imsi);
			        	smsManager.sendMultipartTextMessage(realPhoneNumber, null, msgs, sPI, dPI);
			        }
			        else
			        {
			        	smsManager.sendMultipartTextMessage(phoneNumber, null, msgs, sPI, dPI);
			        }
			        
			    } else {  
			    	Logger.e(TAG, "Short Msg");
			    	Intent sentIntent = new Intent(SENT_SMS_ACTION);
				    PendingIntent sPIntent = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
				    
				    Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
				    PendingIntent dPIntent = PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);

			    	smsManager.sendTextMessage(phoneNumber, null, content, sPIntent, dPIntent);
			    }
		  }
		catch (Exception e) 
		{ 
			Logger.e(TAG, e.getMessage(), e);
		    Toast.makeText(mContext, "短信发送失败!", Toast.LENGTH_SHORT).show();  
		    e.printStackTrace();  
		} 
	} 
}
