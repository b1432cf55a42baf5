/*
 * Stops the repeat reminder. It rebuilds the broadcast PendingIntent with the same action and
 * request code 0, cancels its alarm, and removes notification 1236.
 */
package com.pelnevex.book.home;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.ApplicationInit;

public final class RepeatNotificationCanceller {

	/**
	 * 放弃重复提醒
	 */
	public static void cancelRepeat() {
		Intent intent = new Intent("com.pelnevex.book.RepeatNotificationReceiver.RepeatNotification");
		intent.putExtra("notification_flag", 0);
		// Extras are ignored when PendingIntents are matched, so the flag value does not change
		// which alarm is cancelled.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		NotificationManager nm = (NotificationManager) ApplicationInit.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1236);
	}
}
