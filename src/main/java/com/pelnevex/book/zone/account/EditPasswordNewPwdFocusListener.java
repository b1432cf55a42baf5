/*
 * Focus listener that shows the keyboard while its view or newPasswordInput is focused and sets
 * focusOldPassword to true, and hides it otherwise. It does nothing while inputFocused is set.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class EditPasswordNewPwdFocusListener implements View.OnFocusChangeListener {
    final EditPasswordActivity activity;
    
    
    EditPasswordNewPwdFocusListener(EditPasswordActivity a) {
        activity = a;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if( ! activity.inputFocused ) {
            if ( hasFocus || activity.newPasswordInput.hasFocus() ) {
                ViewUtils.showKeyboard(view);
                activity.focusOldPassword = true;
            } else {
                ViewUtils.hideKeyboard(view);
            }
        }
    }
}
