/*
 * Handles the phone-number screen's buttons: back calls the activity's hideKeyboard, and confirm
 * hides the keyboard and requests a verification code.
 */
package com.pelnevex.book.zone.account;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class InputPhoneNumberClickListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberClickListener(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.hideKeyboard();
                break;
            case R.id.tv_confirm:
                ViewUtils.hideKeyboard(v);
                // The code is sent only when the input exists and holds text; with an empty field,
                // confirm does nothing beyond hiding the keyboard.
                if(null != activity.phoneInput && !TextUtils.isEmpty(activity.phoneInput.getText())) {
                	activity.sendVerificationCode(activity.phoneInput.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
