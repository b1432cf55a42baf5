/*
 * On a broadcast with a nonzero notification_flag, replaces the notification with id 1236 by a
 * reminder. The reminder uses a custom layout that shows the app icon and a message naming the
 * app. Tapping it dismisses the notification and opens ShuCheng the way the launcher would.
 */
package com.pelnevex.book.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pelnevex.book.R;

/**
 * 接收重复通知的消息
 * 
 */
public class RepeatNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("notification_flag", 0);
		if (flag != 0) {
			// 清除之前一次的通知
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The same id 1236 is reused below, so at most one reminder of this kind is shown at a
			// time.
			notificationManager.cancel(1236);

			String subText = context.getString(R.string.notification_repeat_message, context.getString(R.string.app_name));
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = subText;
			// FLAG_INSISTENT repeats the alert sound until the notification is cancelled or the
			// notification window is opened; plain assignment replaces any flags set earlier.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.ndbook_custom_notification);
			contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
			contentView.setTextViewText(R.id.custom_notification_text, subText);

			notification.contentView = contentView;

			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			it.setComponent(new ComponentName(context.getPackageName(), ShuCheng.class.getName()));
			// NEW_TASK together with RESET_TASK_IF_NEEDED brings an existing app task forward, the
			// same way a launcher tap does.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, 0);
			notification.contentIntent = contentIntent;

			notificationManager.notify(1236, notification);
		}

	}

}
