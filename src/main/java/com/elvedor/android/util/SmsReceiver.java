package com.elvedor.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of an arriving SMS (the registration code) to the listener that is set.
 */
public class SmsReceiver extends BroadcastReceiver {

	public interface OnReceiveSmsListener {
		void onReceive(Object smsText);
	}

	private static OnReceiveSmsListener sListener;

	public static void setmOnReceiveSmsListener(OnReceiveSmsListener listener) {
		sListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (sListener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage m : messages) {
			if (m != null && m.getMessageBody() != null) {
				body.append(m.getMessageBody());
			}
		}
		sListener.onReceive(body.toString());
	}
}
