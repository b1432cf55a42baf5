/*
 * Text watcher that, after each edit, cuts newPasswordInput to 12 characters and refreshes the
 * save button from isInputComplete.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class EditPasswordOldPwdTextWatcher implements TextWatcher {
    final EditPasswordActivity activity;
    
    
    EditPasswordOldPwdTextWatcher(EditPasswordActivity a) {
        activity = a;
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }


    @Override
    public final void afterTextChanged(Editable s) {
        // The length comes from newPasswordInput, not from s. With 15 characters it shows a toast,
        // keeps characters 0 to 11 and puts the cursor at 12.
        Editable editable = activity.newPasswordInput.getText();
        int length = editable.length();
        if (length > 12) {
            ToastUtil.showToast(R.string.error_password_length, 300);
            CharSequence sub = editable.subSequence(0, 12);
            // setText fires the field's attached watchers again, but at 12 characters the cut is
            // not repeated.
            activity.newPasswordInput.setText(sub);
            activity.newPasswordInput.setSelection(sub.length());
        }
        // Re-evaluated on every edit of this field, so the save button follows isInputComplete across
        // both inputs.
        if ( activity.isInputComplete() ) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
    }
}
