/*
 * Broadcast receiver that reads the result code set for the broadcast it receives, logging a
 * success message for RESULT_OK and a failure message for any other code.
 */
package com.pelnevex.book.bookread.cmreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.booklib.log.Logger;

public class CmSmsBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		final int resultCode = getResultCode();
		switch (resultCode) {
			case Activity.RESULT_OK:
				Logger.e("短信发送成功");
				break;
			default:
				Logger.e("短信发送失败");
				break;
		}
	}

}
