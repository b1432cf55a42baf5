/*
 * Click handler that hides the soft keyboard for the phone-number input and then clears its focus,
 * leaving the entered text as it is.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class InputPhoneNumberClearListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberClearListener(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final void onClick(View v) {
        ViewUtils.hideKeyboard(activity.phoneInput);
        activity.phoneInput.clearFocus();
    }
}
