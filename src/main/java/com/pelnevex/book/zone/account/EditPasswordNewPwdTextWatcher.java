package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

final class EditPasswordNewPwdTextWatcher implements TextWatcher {
    final EditPasswordActivity activity;
    
    
    EditPasswordNewPwdTextWatcher(EditPasswordActivity a) {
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
        // Save is enabled only when isInputComplete passes. It is re-checked after every edit, so a
        // deletion can disable it again.
        if ( activity.isInputComplete() ) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
    }
}
