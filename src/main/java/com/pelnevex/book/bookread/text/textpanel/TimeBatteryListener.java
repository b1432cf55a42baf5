/*
 * Callbacks for clock changes and for battery level as a level/scale fraction.
 */
package com.pelnevex.book.bookread.text.textpanel;

public abstract interface TimeBatteryListener
{
	public abstract void onTimeChanged();

	public abstract void onBatteryChanged(float percent);
}
