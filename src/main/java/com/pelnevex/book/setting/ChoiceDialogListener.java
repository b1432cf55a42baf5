/*
 * Handles a pick in the first-option dialog: the index both selects the label from
 * SettingOther.optionNames and is saved as the option, so the array order must match the dialog's
 * item order.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
	final SettingOther other;
	ChoiceDialogListener(SettingOther so){other=so;}
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{
		if(other.firstOptionText != null)
			other.firstOptionText.setText(SettingOther.optionNames[which]);
		dialog.dismiss();
		SettingManager.getInstance().setFirstOption(which);
		// The settings view is refreshed after the new option is stored, and the changed flag is
		// raised last.
		other.refreshSettings();
		SettingManager.getInstance().setSettingChanged(true);
	}
}
