/*
 * Shows the keyboard while its view or oldPasswordInput is focused and sets focusOldPassword to
 * false; otherwise it hides the keyboard. The listener is skipped entirely while inputFocused is
 * set.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class EditPasswordOldPwdFocusListener implements View.OnFocusChangeListener {
    final EditPasswordActivity activity;
    
    
    EditPasswordOldPwdFocusListener(EditPasswordActivity a) {
        activity = a;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if( ! activity.inputFocused ) {
            if ( hasFocus || activity.oldPasswordInput.hasFocus() ) {
                ViewUtils.showKeyboard(view);
                activity.focusOldPassword = false;
            } else {
                ViewUtils.hideKeyboard(view);
            }
        }
    }
}
