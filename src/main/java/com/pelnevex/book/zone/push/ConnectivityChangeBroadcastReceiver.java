/*
 * Reschedules the repeating chapter push alarm whenever the connection type changes between WAP
 * and non-WAP. On WAP it uses twice the scheduler's push interval. The last type is kept in a
 * static field and in the SYSTEM_SETTING preferences, so a restarted process compares against the
 * saved value.
 */
package com.pelnevex.book.zone.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.download.NetworkState;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 0 means not yet loaded, 1 marks non-WAP and 2 marks WAP.
	 */
	public static int connectState = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		final SharedPreferences preferences = ApplicationInit.appContext.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);

		if (connectState == 0) {
			connectState = preferences.getInt("connect_state", 0);
		}

		int state = 2;
		if (!NetworkState.isWap()) {
			state = 1;
		}
		if (connectState != state) {
			connectState = state;

			long schedule = ChapterPushScheduler.getPushInterval();
			if (connectState == 2) {
				// The shift doubles the interval, so 30 minutes becomes 60 on WAP.
				schedule = schedule << 1;
			}

			if (!AppConfig.getInstance().isPushDisabled()) {
				final String ACTION_CHAPTER_PUSH = "com.pelnevex.book.zone.chapter.push.ChapterPush";
				final Intent pushIntent = new Intent(ACTION_CHAPTER_PUSH);
				final PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
				// The same PendingIntent is reused with FLAG_UPDATE_CURRENT, so setRepeating
				// replaces any earlier alarm for it. The first firing comes one interval from now.
				am.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + schedule), schedule, pendingIntent);
			}

			// The new state is saved even when push is disabled, so the next change is still
			// detected.
			preferences.edit().putInt("connect_state", connectState).commit();
		}
	}
}
