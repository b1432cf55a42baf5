package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class CheckPhoneNumberFocusListener implements View.OnFocusChangeListener {

    final CheckPhoneNumberActivity activity;

    CheckPhoneNumberFocusListener(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // While the keyboard is flagged shown, focus changes leave it alone, so a scroll never opens or
        // closes it.
        if (!activity.keyboardShown) {
            if (!hasFocus) {
                ViewUtils.hideKeyboard(view);
            } else {
                ViewUtils.showKeyboard(view);
            }
        }
    }
}
