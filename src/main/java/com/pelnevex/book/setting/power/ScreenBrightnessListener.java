/*
 * Slider listener for the default-brightness bar in the power dialog. It updates the
 * "progress/max" label and previews the brightness through PageScroller on every change.
 */
package com.pelnevex.book.setting.power;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.common.PageScroller;

final class ScreenBrightnessListener implements
		SeekBar.OnSeekBarChangeListener {
	private final TextView label;
	final PowerDialogs owner;
	
	ScreenBrightnessListener(PowerDialogs owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	/**
	 * fromUser is not checked, so changes made by setProgress from code also reach the screen.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		label.setText(progress+"/"+seekBar.getMax());
		PageScroller.setBrightness(owner.activity, progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
