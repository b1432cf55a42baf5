/*
 * Positive button of a name-editor dialog: it dismisses the dialog, hides the keyboard for the
 * name input, then submits the name.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class EditNameConfirmListener implements DialogInterface.OnClickListener {
    final EditNameActivity activity;
    
    
    EditNameConfirmListener(EditNameActivity a) {
        activity = a;
    }
    

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewUtils.hideKeyboard(activity.nameInput);
        // Submission errors are only logged, so the dialog is already gone even when saving fails.
        try {
            activity.submitName();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
