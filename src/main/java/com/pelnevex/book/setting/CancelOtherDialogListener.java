/*
 * Cancels the dialog on click, so any cancel listener on the dialog runs before it closes.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class CancelOtherDialogListener implements DialogInterface.OnClickListener
{
	final SettingOther other;
	CancelOtherDialogListener(SettingOther so)
	{ other=so; }
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{ dialog.cancel(); }
}
