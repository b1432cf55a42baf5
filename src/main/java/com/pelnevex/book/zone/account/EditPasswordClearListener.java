/*
 * Click handler that hides the soft keyboard for both the old and the new password inputs and
 * clears focus from each, so neither field is left in editing state.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class EditPasswordClearListener implements View.OnClickListener {
    final EditPasswordActivity activity;
    
    
    EditPasswordClearListener(EditPasswordActivity a) {
        activity = a;
    }
    

    @Override
    public final void onClick(View v) {
        ViewUtils.hideKeyboard(activity.oldPasswordInput);
        activity.oldPasswordInput.clearFocus();
        ViewUtils.hideKeyboard(activity.newPasswordInput);
        activity.newPasswordInput.clearFocus();
    }
}
