/*
 * Receives the result of a sent payment SMS. On RESULT_OK it runs the callback registered under
 * the actionSmsSend key with no bundle; any other result code shows a short payment-failed toast.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pelnevex.book.R;

public class PaySmsBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			CallbackStackHolder.instance.runCallback("com.pelnevex.book.actionSmsSend", (Bundle) null);
			break;
		default:
			Toast.makeText(context, R.string.sms_pay_failed,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
