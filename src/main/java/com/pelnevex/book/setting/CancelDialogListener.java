/*
 * Cancels the dialog on click; cancel() runs the dialog's cancel listener as well as closing it.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final SettingOther other;
	CancelDialogListener(SettingOther so)
	{ other=so; }
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{ dialog.cancel(); }
}
