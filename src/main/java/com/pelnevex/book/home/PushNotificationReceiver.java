/*
 * On a broadcast carrying a nonzero push_notification_flag, starts a PushMessageTask to fetch and
 * post a push message; anything thrown while starting it is dropped without logging.
 */
package com.pelnevex.book.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收PUSH消息
 * 
 */
public class PushNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("push_notification_flag", 0);
		if (flag != 0) {
			try {
				PushMessageTask pushmessageTask = new PushMessageTask(context);
				pushmessageTask.execute("");
			} catch (Throwable e) {
			}
		}

	}

}
