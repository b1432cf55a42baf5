/*
 * When the dialog is dismissed, calls removeDialog with the id fixed at construction, so each
 * listener instance serves only one dialog id.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class RemoveDialogOnDismissListener implements DialogInterface.OnDismissListener
{
	final SettingOther other;
	private final int dialogId;
	RemoveDialogOnDismissListener(SettingOther so, int id)
	{
		other = so;
		dialogId = id;
	}
	@Override
	final public void onDismiss(DialogInterface dialog)
	{ other.removeDialog(dialogId); }
	
}
