/*
 * Turns clock and battery broadcasts into listener calls, reading the monitor's listener at each
 * delivery so the listener can change after registration.
 */
package com.pelnevex.book.bookread.text.textpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class TimeBatteryReceiver extends BroadcastReceiver
{
	final TimeBatteryMonitor owner;

	TimeBatteryReceiver(TimeBatteryMonitor owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		TimeBatteryListener listener = owner.listener;
		String action = intent.getAction();

		if (!TextUtils.isEmpty(action))
		{
			if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))
			{
				if (listener != null)
					listener.onTimeChanged();
			}
			else if (action.equals(Intent.ACTION_BATTERY_CHANGED))
			{
				int bn = intent.getIntExtra("level", 0);
				int bl = intent.getIntExtra("scale", 100);
				// Level over scale: level 37 with scale 100 gives 0.37, and missing extras default
				// to 0 and 100, giving 0. Float division means a scale of 0 does not throw.
				float percent = bn / (bl * 1.0F);
				if (listener != null)
					listener.onBatteryChanged(percent);
			}
		}
	}
}
