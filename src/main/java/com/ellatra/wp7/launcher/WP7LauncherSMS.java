/*
 * Builds its view in onCreate, and the send button's listener reads both fields only when it is
 * clicked, so whatever is in them at that moment is what gets sent.
 */
package com.ellatra.wp7.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

/**
 * Dialog that writes a text message to a number and sends it; an empty number or message sends
 * nothing.
 */
public class WP7LauncherSMS extends Dialog {

	public WP7LauncherSMS(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp7_launcher_sms);
		final EditText number = (EditText) findViewById(R.id.wp7_launcher_sms_number);
		final EditText message = (EditText) findViewById(R.id.wp7_launcher_sms_message);
		findViewById(R.id.wp7_launcher_sms_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is trimmed, so a number made only of spaces counts as empty and
				// nothing is sent. The message is not trimmed, so a message of only spaces is
				// still sent.
				String to = number.getText().toString().trim();
				String text = message.getText().toString();
				if (to.length() == 0 || text.length() == 0)
					return;
				// The sent and delivery intents are null, so no result of the send comes back.
				// dismiss runs only after the send call returns without throwing.
				SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
				dismiss();
			}
		});
	}
}
