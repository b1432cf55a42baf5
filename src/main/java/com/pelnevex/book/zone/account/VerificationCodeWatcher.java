/*
 * Enables CheckPhoneNumberActivity's submit button only while the code field holds exactly 4
 * characters and inputCode is empty. Any other state clears inputCode and disables the button. It
 * rereads the field by id instead of using the text passed to the callback.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pelnevex.book.R;

final class VerificationCodeWatcher implements TextWatcher {

    final CheckPhoneNumberActivity activity;

    VerificationCodeWatcher(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText = (EditText) activity.findViewById(R.id.check_code_edittext);
        String cacheVerifiCode = editText.getText().toString();
        if (!TextUtils.isEmpty(cacheVerifiCode) && (cacheVerifiCode.length() == 4)
                && TextUtils.isEmpty(activity.inputCode)) {
            activity.submitButton.setEnabled(true);
        } else {
            // For example, deleting one of 4 digits leaves 3, so inputCode is reset and the button
            // turns off.
            activity.inputCode = "";
            activity.submitButton.setEnabled(false);
        }
    }
}
