/*
 * Handles a pick in the brightness choice dialog: the picked index is saved as the brightness
 * level and shown through the same index into the array arrayResId, which needs an entry for each
 * dialog item.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class ArrayChoiceDialogListener implements DialogInterface.OnClickListener
{
	final SettingOther other;
	private final int arrayResId;
	ArrayChoiceDialogListener(SettingOther so, int id)
	{
		other = so;
		arrayResId = id;
	}
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		SettingManager.getInstance().setBrightnessLevel(which);
		if(other.brightnessText != null)
		{
			other.brightnessText.setText(
				other.getResources().getStringArray(arrayResId)[which]);
		}
	}
}
