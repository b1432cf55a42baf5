/*
 * Sets up the twice-daily push reminder alarms. scheduleAll first cancels the alarm for the flag-0
 * broadcast and removes notification 5555. It then registers two daily repeating RTC_WAKEUP alarms
 * that carry flag 1. Request codes 0 and 1 keep the two PendingIntents distinct, and getTimeAt
 * gives their first trigger times.
 */
package com.pelnevex.book.home;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.ApplicationInit;

import java.util.Calendar;

public final class PushNotificationScheduler {

	/**
	 * 取消旧的推送提醒，并设置每天12点与22点的推送提醒。
	 */
	public static void scheduleAll() {
		int	notification_flag = 0;
		Intent intent = new Intent("com.pelnevex.book.PushAppNotificationReceiver.PushAppNotification");
		intent.putExtra("push_notification_flag", notification_flag);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
		// PendingIntent matching ignores extras, so this cancels the alarm with this action and
		// request code 0, whatever flag it carried.
		am.cancel(pendingIntent);

		pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am = (AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);

		NotificationManager nm = (NotificationManager) ApplicationInit.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(5555);

		notification_flag = 1;
		Intent pushAppIntent = new Intent("com.pelnevex.book.PushAppNotificationReceiver.PushAppNotification");
		pushAppIntent.putExtra("push_notification_flag", notification_flag);
		// FLAG_UPDATE_CURRENT keeps the request-code-0 PendingIntent but replaces its extra with
		// flag 1.
		PendingIntent noonIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, pushAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager noonAlarm = (AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
		// getTimeAt(12) is today's noon, which may already be in the past; after that the alarm
		// repeats every 24 hours.
		noonAlarm.setRepeating(AlarmManager.RTC_WAKEUP, getTimeAt(12), AlarmManager.INTERVAL_DAY, noonIntent);

		PendingIntent nightIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 1, pushAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager nightAlarm = (AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
		nightAlarm.setRepeating(AlarmManager.RTC_WAKEUP, getTimeAt(22), AlarmManager.INTERVAL_DAY, nightIntent);
	}


	/**
	 * @param hour 定义的小时
	 * @return 今天这一时刻的毫秒表示。
	 */
	static long getTimeAt(int hour) {
        // Example: called at 15:40 with hour 22, this returns today at 22:00:00.000 local time;
        // with hour 12 it returns today's noon, which is earlier than now.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
	}
}
