/*
 * Slider listener for the brightness slider dialog. It updates the "progress/max" label and
 * applies each value at once through SavePower.applyBrightness, so the user sees the result while
 * dragging.
 */
package com.pelnevex.book.setting.power;

import android.widget.SeekBar;
import android.widget.TextView;

final class TimeoutBarListener implements
		SeekBar.OnSeekBarChangeListener {
	private final TextView label;
	final PowerDialogs owner;
	
	TimeoutBarListener(PowerDialogs owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	/**
	 * This runs for every progress change, including changes made from code.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		label.setText(progress+"/"+seekBar.getMax());
		SavePower.applyBrightness(owner.activity, progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
