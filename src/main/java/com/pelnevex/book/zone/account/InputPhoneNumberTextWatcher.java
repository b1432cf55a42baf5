/*
 * Enables the confirm button only while the phone-number field holds exactly 11 characters,
 * checking again on every text change.
 */
package com.pelnevex.book.zone.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pelnevex.book.R;

final class InputPhoneNumberTextWatcher implements TextWatcher {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberTextWatcher(InputPhoneNumberActivity a) {
        activity = a;
    }
    

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is looked up by id instead of using s. With 10 or 12 characters confirm is
        // disabled, with 11 it is enabled, and an empty field is disabled as well.
        String phoneNumber = ((EditText)activity.findViewById(R.id.input_phone_number)).getText().toString();
        if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }


    @Override
    public final void afterTextChanged(Editable s) {
    
    }
}
