/*
 * Dialog button handler for the name editor that dismisses the dialog and then calls the
 * activity's own hideKeyboard, without submitting anything.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class EditNameDialogClickListener implements DialogInterface.OnClickListener {
    final EditNameActivity activity;
    
    
    EditNameDialogClickListener(EditNameActivity a) {
        activity = a;
    }
    

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.hideKeyboard();
    }
}
