/*
 * Shows the soft keyboard when the phone-number input gains focus and hides it when focus leaves;
 * while the activity's inputFocused flag is set, the listener does nothing.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class InputPhoneNumberFocusListener implements View.OnFocusChangeListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberFocusListener(InputPhoneNumberActivity a) {
        activity = a;
    }
    

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if( ! activity.inputFocused ) {
            if ( hasFocus ) {
                ViewUtils.showKeyboard(view);
            } else {
                ViewUtils.hideKeyboard(view);
            }
        }
    }
}
