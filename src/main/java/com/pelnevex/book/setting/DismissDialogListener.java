/*
 * Closes the logout confirmation without any other effect; the owner reference stored here is
 * never read.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    final ClickCounterListener owner;
    DismissDialogListener(ClickCounterListener settingEx)
    { owner=settingEx; }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    { dialog.dismiss(); }
}
