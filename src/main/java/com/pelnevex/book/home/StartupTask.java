package com.pelnevex.book.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.ApplicationInit;

/**
 * The reminders that the app posts while it is closed, set at each start: the push reminders at
 * 12:00 and 22:00 (PushNotificationScheduler), the next message from the server after the interval
 * that the last one gave (PushNotificationReceiver, PushTimeInterval in minutes, a day at first),
 * and the sign-in reminder each evening at 20:00 (SignNotificationReceiver).
 */
final class StartupTask {
	private StartupTask() {
	}

	static void run() {
		PushNotificationScheduler.scheduleAll();
		Context context = ApplicationInit.appContext;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long minutes = Math.max(1, context.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getInt("PushTimeInterval", 24 * 60));
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L,
				minutes * 60000L, broadcast(context, PushNotificationReceiver.class, "push_notification_flag"));
		am.setRepeating(AlarmManager.RTC_WAKEUP, PushNotificationScheduler.getTimeAt(20), AlarmManager.INTERVAL_DAY,
				broadcast(context, SignNotificationReceiver.class, "sign_notification_flag"));
	}

	private static PendingIntent broadcast(Context context, Class<?> receiver, String flagExtra) {
		Intent intent = new Intent(context, receiver).putExtra(flagExtra, 1);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
