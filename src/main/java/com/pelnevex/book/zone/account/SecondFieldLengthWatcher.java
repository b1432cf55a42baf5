/*
 * Caps passwordInput at 12 characters and, after every edit, sets the save button's enabled state
 * from EditAccountActivity.hasChanges. The before-change and on-change hooks do nothing.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class SecondFieldLengthWatcher implements TextWatcher {

    final EditAccountActivity activity;

    SecondFieldLengthWatcher(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Editable inputText = activity.passwordInput.getText();
        // For example, 15 characters are cut to the first 12, a toast is shown, and the cursor
        // moves to the end at position 12.
        if (inputText.length() > 12) {
            ToastUtil.show(R.string.account_edit_password_too_long, 300);
            CharSequence truncatedText = inputText.subSequence(0, 12);
            // setText calls this watcher again with the 12 characters. That nested call skips the
            // cut and updates the button.
            activity.passwordInput.setText(truncatedText);
            CharSequence finalText = truncatedText;
            activity.passwordInput.setSelection(finalText.length());
        }
        // After every change, the save button follows hasChanges.
        if (EditAccountActivity.hasChanges(activity)) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
