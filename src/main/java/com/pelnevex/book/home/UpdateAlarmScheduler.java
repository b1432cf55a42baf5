/*
 * Schedules a repeating soft_update broadcast. Its period comes from ConfigManager, or falls back
 * to four hours.
 */
package com.pelnevex.book.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.config.ConfigManager;

public final class UpdateAlarmScheduler {

	/**
	 * @return 提示检查更新的间隔毫秒数。
	 */
	public static long getCheckIntervalMillis() {
		// The fallback is 4 × 60 × 60 × 1000 = 14,400,000 ms.
		return ConfigManager.getInstance().hasCheckInterval()
				? ConfigManager.getInstance().getCheckInterval()
				: 4 * 60 * 60 * 1000;	// 4 hours
	}


	/**
	 * 定时发送检查更新的广播。
	 * @param	type : 随广播发送的更新类型。
	 */
	public static void scheduleUpdate(BaseActivity activity, int type) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("soft_update");
        intent.putExtra("type", type);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this action, so the newest
        // type extra is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long checkTime = getCheckIntervalMillis();
		// The first broadcast comes one interval from now and then every interval after that, with
		// no immediate check.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkTime, checkTime, pendingIntent);
	}
}
