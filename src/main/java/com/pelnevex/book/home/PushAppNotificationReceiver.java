/*
 * On a broadcast carrying a nonzero push_notification_flag, starts a PushMessageTask to fetch and
 * post a push message, and logs anything thrown while starting it.
 */
package com.pelnevex.book.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.booklib.log.Logger;

public class PushAppNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("push_notification_flag", 0);
		if (flag != 0) {
			try {
				new PushMessageTask(context).execute("");
			} catch (Throwable e) {
				Logger.trace(e);
			}
		}

	}

}
