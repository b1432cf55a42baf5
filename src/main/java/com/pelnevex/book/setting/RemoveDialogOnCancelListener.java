/*
 * When the dialog is cancelled, calls removeDialog with the id fixed at construction, so each
 * listener instance serves only one dialog id.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class RemoveDialogOnCancelListener implements DialogInterface.OnCancelListener
{
	final SettingOther other;
	private final int dialogId;
	RemoveDialogOnCancelListener(SettingOther so, int id)
	{
		other = so;
		dialogId = id;
	}
	@Override
	public final void onCancel(DialogInterface dialog)
	{ other.removeDialog(dialogId); }
	
}
