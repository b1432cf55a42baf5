/*
 * Copies each tick or untick into the boolean array it was given, at the clicked row's index.
 * WriteSettingsClickListener holds the same array, so the OK button reads the latest choice.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener{
	private final boolean[] checked;
	final PowerDialogs owner;
	
	MultiChoiceListener(PowerDialogs owner, boolean[] checked) {
		this.owner = owner;
		this.checked = checked;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		checked[which] = isChecked;
	}
}
