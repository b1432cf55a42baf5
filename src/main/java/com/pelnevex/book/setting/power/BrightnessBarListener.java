/*
 * Slider listener for the main-brightness bar in the power dialog. It keeps the "progress/max"
 * label current and previews the brightness through PageScroller while the slider moves.
 */
package com.pelnevex.book.setting.power;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.common.PageScroller;

final class BrightnessBarListener implements
		SeekBar.OnSeekBarChangeListener {
	private final TextView label;
	final PowerDialogs owner;
	
	BrightnessBarListener(PowerDialogs owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	/**
	 * fromUser is not checked, so changes made from code also update the label and the screen.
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
