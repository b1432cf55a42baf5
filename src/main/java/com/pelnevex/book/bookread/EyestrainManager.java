/*
 * Runs the repeating eye-strain reminder as app-wide static state. resetState replaces any running
 * Timer with a new one. The timer task posts to EyestrainMessageHandler, which launches
 * EyestrainActivity from the top activity on the stack. The suppressed and finishing flags are
 * only stored here, for other code to set and read.
 */
package com.pelnevex.book.bookread;

import android.content.Intent;
import android.os.Handler;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class EyestrainManager
{
	/**
	 * Both arrays are indexed by the same option. Option 1 brings the first reminder after 5
	 * minutes and repeats it every 30 seconds. Option 5 waits 60 minutes and then repeats every 10
	 * minutes. The -1 entries at index 0 are never scheduled, because resetState returns before
	 * using them.
	 */
	public final static long[] timeouts = { -1, 5 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000, 45 * 60 * 1000, 60 * 60 * 1000 };
	public final static long[] intervals = { -1, 30 * 1000, 60 * 1000, 3 * 60 * 1000, 5 * 60 * 1000, 10 * 60 * 1000 };
	private static Timer timer = null;
	protected static boolean suppressed = false;
	public static boolean timerRunning = false;
	
	private static Handler handler = new EyestrainMessageHandler();
	private static boolean finishing = false;

	/**
	 * Starts the reminder's timer over, for the choice the settings keep (the eye-strain row's
	 * option, an index into timeouts): the reminder comes after the timeout, then again each
	 * interval. Choice 0 is off.
	 */
	public static void resetState()
	{
		cancelTimer();
		int option = SettingManager.getInstance().getBrightnessOption();
		// Out-of-range options, including negative ones, also leave the timer off, since the
		// cancel above has already run.
		if (option <= 0 || option >= timeouts.length)
			return;
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(EyestrainMessageHandler.MESSAGE_SHOW);
			}
		}, timeouts[option], intervals[option]);
		timerRunning = true;
	}

	public static void cancelTimer()
	{
		if (timer != null)
		{
			timerRunning = false;
			timer.cancel();
			timer = null;
		}
		Logger.debug("-- clean timer --");
	}
	
	public static void launch()
	{
		BaseActivity top = ActivityStack.getInstance().findTopActivity();
		if (top != null)
		{
			top.startActivity(new Intent(top, EyestrainActivity.class));
		}
	}

	public static boolean isSuppressed()
	{
		return suppressed;
	}

	public static void setSuppressed(boolean suppress)
	{
		suppressed = suppress;
	}

	public static boolean isFinishing()
	{
		return finishing;
	}

	public static void setFinishing(boolean fin)
	{
		finishing = fin;
	}
}
