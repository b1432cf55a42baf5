/*
 * Caps the name input at 18 characters and keeps the save button enabled only while the activity
 * reports the name as changed.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class EditNameTextWatcher implements TextWatcher {
    final EditNameActivity activity;
    
    
    EditNameTextWatcher(EditNameActivity a) {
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
        // Reads the field, not s. For 20 characters it shows a toast, keeps characters 0 to 17,
        // writes them back and puts the cursor at 18. setText re-enters this watcher, but at 18
        // characters the cut is skipped.
        Editable editable = activity.nameInput.getText();
        int length = editable.length();
        if (length > 18) {
            ToastUtil.showToast(R.string.error_name_length, 300);
            CharSequence sub = editable.subSequence(0, 18);
            activity.nameInput.setText(sub);
            activity.nameInput.setSelection(sub.length());
        }
        
        // Checked after any cut, so the enable state matches the text actually kept.
        if (activity.hasChanged()) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
    }
}
