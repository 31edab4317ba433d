/*
 * Builds call and SMS Intents for a phone number and starts them through the Context given at
 * construction. The call action dials straight away, while both send-to actions open a messaging
 * screen addressed to that number.
 */
package com.bellazo.obnorio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话、发短信
 */
public class IntentUtil {

	private Context context;

	public IntentUtil(Context context) {
		this.context = context;
	}

	public void callPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	public void sendSms(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		context.startActivity(intent);
	}

	public void sendSmsAndBody(String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// Messaging apps read "sms_body" to fill in the message text; the other send method leaves
		// this out, so its text field starts empty.
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}
