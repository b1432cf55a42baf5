/*
 * On any click, hides the keyboard and clears focus on both the nickname and password fields of
 * EditAccountActivity. Afterwards neither field keeps focus or an open keyboard.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class ClearEditFieldsClickListener implements View.OnClickListener {

    final EditAccountActivity activity;

    ClearEditFieldsClickListener(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.hideKeyboard(activity.nicknameInput);
        activity.nicknameInput.clearFocus();
        ViewUtils.hideKeyboard(activity.passwordInput);
        activity.passwordInput.clearFocus();
    }
}
