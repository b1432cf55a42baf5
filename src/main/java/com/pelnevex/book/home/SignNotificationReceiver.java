/*
 * Posts a sign-in reminder with id 1235. It does so only for a broadcast with a nonzero
 * sign_notification_flag, when sign-in reminders are enabled in settings and NdDataHelper reports
 * that a sign-in is still needed. Tapping the reminder launches ShuCheng the way the launcher
 * would.
 */
package com.pelnevex.book.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.netprotocol.NdDataHelper;

/**
 * 接收签到提醒的消息
 * 
 */
public class SignNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("sign_notification_flag", 0);

		// The flag and the setting are checked first, so needSignIn is not called when reminders
		// are off.
		if (flag != 0 && SettingManager.getInstance().isSignNotificationEnabled()) {
			if (NdDataHelper.needSignIn()) {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// 清除之前一次的通知
				notificationManager.cancel(1235);

				String subTitle = context.getString(R.string.app_name);
				String subText = context.getString(R.string.notification_sign_message, subTitle);

				Notification notification = new Notification(R.drawable.ic_launcher, subText, System.currentTimeMillis());
				// The insistent alert repeats until the notification is cancelled or the shade is
				// opened, and auto-cancel clears it on tap.
				notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				it.setComponent(new ComponentName(context.getPackageName(), ShuCheng.class.getName()));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, 0);
				notification.setLatestEventInfo(context, subTitle, subText, contentIntent);

				notificationManager.notify(1235, notification);
			}
		}

	}
}
