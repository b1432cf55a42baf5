/*
 * OK handler of the hint dialog. It builds and shows a new power settings dialog, which starts
 * again from the values held in SavePower.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;

final class ShowDialogClickListener implements
		DialogInterface.OnClickListener {
	final PowerDialogs owner;
	
	ShowDialogClickListener(PowerDialogs owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.createPowerDialog().show();
	}
}
