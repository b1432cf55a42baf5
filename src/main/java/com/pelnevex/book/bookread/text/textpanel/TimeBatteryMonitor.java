/*
 * Registers one receiver for clock and battery broadcasts and forwards them to a replaceable
 * listener; the registered flag makes repeated register or unregister calls harmless.
 */
package com.pelnevex.book.bookread.text.textpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class TimeBatteryMonitor
{
	private BroadcastReceiver receiver = new TimeBatteryReceiver(this);
	private Context context;
	private boolean registered;
	TimeBatteryListener listener;

	public TimeBatteryMonitor(Context context)
	{
		this.context = context;
		this.registered = false;
	}

	public final void setListener(TimeBatteryListener listener)
	{
		this.listener = listener;
	}

	public final void register()
	{
		if (!registered)
		{
			registered = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.setPriority(1000);

			// The Handler binds delivery to the calling thread's looper, so register must run on a
			// thread that has one. Battery broadcasts are sticky, so the current level arrives
			// right after registering.
			context.registerReceiver(receiver, intentFilter, null, new Handler());
		}
	}

	public final void unregister()
	{
		if (registered)
		{
			registered = false;
			context.unregisterReceiver(receiver);
		}
	}

}
