/*
 * Handles the password screen's title-bar buttons: back only calls the activity's hideKeyboard,
 * while save hides the keyboard for both inputs and submits the change.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class EditPasswordClickListener implements View.OnClickListener {
    final EditPasswordActivity activity;
    
    
    EditPasswordClickListener(EditPasswordActivity a) {
        activity = a;
    }
        

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.hideKeyboard();
                break;
            case R.id.tv_save:
                ViewUtils.hideKeyboard(activity.oldPasswordInput);
                ViewUtils.hideKeyboard(activity.newPasswordInput);
                // Exceptions from submitPasswordChange are logged and swallowed, so the click
                // never passes an error on and the screen stays open.
                try {
                    activity.submitPasswordChange();
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            default:
                break;
        }
    }
}
