/*
 * Routes clicks on the login screen by view id to the owning activity. The left layout only hides
 * the keyboard, and the submit text hides the keyboard for both fields and then starts the login.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class Account91LoginClickListener implements View.OnClickListener {

    final Account91LoginActivity activity;

    Account91LoginClickListener(final Account91LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // 关闭界面
            case R.id.left_layout:
                activity.hideKeyboard();
                break;

            // 用户登录
            case R.id.submit_text:
                // Both fields give up the keyboard first, so it is already down when submitLogin
                // runs.
                ViewUtils.hideKeyboard(activity.accountEdit);
                ViewUtils.hideKeyboard(activity.passwordEdit);
                activity.submitLogin();
                break;
        }
    }
}
