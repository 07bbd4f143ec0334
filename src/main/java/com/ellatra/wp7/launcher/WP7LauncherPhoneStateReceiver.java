/*
 * Turns system broadcasts into the launcher's own broadcast actions. Any action other than
 * PHONE_STATE is treated as an incoming SMS and reported as an SMS or a mail. For PHONE_STATE,
 * when the useNotifications preference is true, the call state is recorded in the tileGridState
 * preferences. On a return to idle, ringing straight to idle reports CALL_IS_RECEIVED, and
 * off-hook to idle reports CALL_HAS_ENDED. An intent is broadcast on every call.
 */
package com.ellatra.wp7.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

public class WP7LauncherPhoneStateReceiver extends BroadcastReceiver
{
    /** Codes for different types of telephony events */
    private final String smsAction = "SMS_IS_RECEIVED";
    private final String mailAction = "MAIL_IS_RECEIVED";
    private final String callAction = "CALL_IS_RECEIVED";
    private final String logAction  = "CALL_HAS_ENDED";
    
    public static final String PREFS_NAME = "tileGridState"; 

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The empty action is what gets broadcast when nothing matched, for example with
        // notifications off or on a RINGING or OFFHOOK state.
        Intent internalIntent = new Intent();
        internalIntent.setAction("");
        // Check SMS events
        if(!intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")){
		    	// Retrieve the SMS
			Bundle extras = intent.getExtras();
			// Only the first PDU is decoded, so a message in several parts is classified by its
			// first part alone.
			Object messages[] = (Object[]) extras.get("pdus");
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[0]);
			if(!sms.isEmail()) // SMS received, not mail
			   internalIntent.setAction(smsAction);
			else
			   internalIntent.setAction(mailAction);
			
        } else {
        	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		    // This is read before the editor writes, so it holds the state stored by the previous
		    // PHONE_STATE broadcast.
		    String callState = settings.getString("callState","unknown");
		    boolean useNotifications = settings.getBoolean("useNotifications",false);
		    if ( useNotifications ) {
		    	SharedPreferences.Editor editor = settings.edit();

		    	if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING))
		    	{
		    		editor.putString("callState","ringing");
		    	}
		    	if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
		    	{
		    		editor.putString("callState","offhook");
		    	}
		    	if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE))
		    	{
		    		editor.putString("callState","idle");
		    		// Example: RINGING stores ringing, and a later IDLE reads ringing and reports
		    		// a received call. With RINGING, then OFFHOOK, then IDLE, the stored offhook
		    		// value instead reports an ended call.
		    		if ( callState.equals("ringing")){
		    			internalIntent.setAction(callAction);
		    		}
		    		else if ( callState.equals("offhook")){
		    			internalIntent.setAction(logAction);
		    		}
		    	}
		    	// Commits the new state before the broadcast; IDLE stores idle, so a further IDLE
		    	// with no call between reports nothing.
		    	editor.commit();
		    }
        }
                
        context.sendBroadcast(internalIntent);   
    }
      
}
