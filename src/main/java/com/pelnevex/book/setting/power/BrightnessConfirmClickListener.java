/*
 * Handles the OK button of the brightness slider dialog. It stores the slider value, applies the
 * settings to the activity and saves them.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;
import android.widget.SeekBar;

final class BrightnessConfirmClickListener implements DialogInterface.OnClickListener{
	private final int mode;
	private final SeekBar bar;
	final PowerDialogs owner;
	
	BrightnessConfirmClickListener(PowerDialogs owner, SeekBar bar) {
		this.owner = owner;
		// The mode is fixed at 0, so onClick always takes the custom-brightness branch and never
		// calls setLockedBrightness.
		this.mode = 0;
		this.bar = bar;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (mode == 0) {
			owner.savePower.setCustomBrightness(bar.getProgress());
			owner.savePower.apply(owner.activity);
		} else {
			owner.savePower.setLockedBrightness(owner.activity, bar.getProgress());
		}
		owner.savePower.save();
	}
	
}
