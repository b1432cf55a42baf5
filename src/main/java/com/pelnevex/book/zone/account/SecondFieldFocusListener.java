/*
 * Acts only while keyboardShown is false. It hides the keyboard when this view loses focus and
 * passwordInput does not hold focus. Otherwise it shows the keyboard and sets focusOnNickname to
 * true.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class SecondFieldFocusListener implements View.OnFocusChangeListener {

    final EditAccountActivity activity;

    SecondFieldFocusListener(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!activity.keyboardShown) {
            if (!hasFocus && !activity.passwordInput.hasFocus()) {
                ViewUtils.hideKeyboard(view);
            } else {
                ViewUtils.showKeyboard(view);
                activity.focusOnNickname = true;
            }
        }
    }
}
