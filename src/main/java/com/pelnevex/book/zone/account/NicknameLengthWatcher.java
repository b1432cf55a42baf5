/*
 * Caps nicknameInput at 10 characters and, after each edit, keeps the save button's enabled state
 * in step with EditAccountActivity.hasChanges. Only afterTextChanged does any work; the other two
 * hooks are empty.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class NicknameLengthWatcher implements TextWatcher {

    final EditAccountActivity activity;

    NicknameLengthWatcher(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Editable inputText = activity.nicknameInput.getText();
        // Longer text is cut to its first 10 characters and a toast is shown. For example, pasting
        // 13 characters leaves 10, with the cursor placed at position 10.
        if (inputText.length() > 10) {
            ToastUtil.show(R.string.account_edit_nickname_too_long, 300);
            CharSequence truncatedText = inputText.subSequence(0, 10);
            // setText notifies this watcher again. The nested call sees 10 characters, skips the
            // cut and updates the button itself.
            activity.nicknameInput.setText(truncatedText);
            CharSequence finalText = truncatedText;
            activity.nicknameInput.setSelection(finalText.length());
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
