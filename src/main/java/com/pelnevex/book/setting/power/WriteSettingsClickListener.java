/*
 * OK handler of the keep-screen-on dialog. It writes the ticked state from the shared array
 * through SavePower and shows a toast when the write reports failure.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelnevex.book.R;

final class WriteSettingsClickListener implements
		DialogInterface.OnClickListener {
	private final boolean[] flags;
	final PowerDialogs owner;
	
	WriteSettingsClickListener(PowerDialogs owner, boolean[] flags) {
		this.owner = owner;
		this.flags = flags;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Element 0 is the only row. MultiChoiceListener has already copied the user's latest
			// tick into it.
			if (!owner.savePower.writeKeepScreenOn(owner.activity.getBaseContext(), flags[0])) {
				Toast.makeText(owner.activity, owner.activity.getString(R.string.save_power_error_msg), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.savePower.save();
	}
}
