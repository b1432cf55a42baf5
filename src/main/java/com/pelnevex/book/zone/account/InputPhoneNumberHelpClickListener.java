/*
 * Handles the tip button on the phone-number screen by swapping the tip dialog for an inline hint
 * and preparing the input for a new number.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;

final class InputPhoneNumberHelpClickListener implements View.OnClickListener {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberHelpClickListener(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final void onClick(View v) {
        // The whole action runs only when isClickAllowed returns true for the view's hash code and
        // 1000.
        if ( ViewUtils.isClickAllowed(v.hashCode(), 1000) ) {
            switch(v.getId()) {
                case R.id.tip_button:
                    if(activity.tipDialog != null) {
                        activity.tipDialog.dismiss();
                    }
                    
                    // The hint text gets a highlighted link whose tap goes to
                    // HelpUrlClickListener, which checks login before opening the change-account
                    // screen.
                    ViewTextHelper.setHtmlTextWithColor(activity, activity.hintView, activity.getString(R.string.new_phone_hint), new HelpUrlClickListener(this), R.color.highlight_orange, false);
                    
                    activity.hintView.setVisibility(View.VISIBLE);
                    activity.phoneInput.setText("");
                    activity.phoneInput.requestFocus();
                    // Message 2, sent after 200 ms, makes the handler show the keyboard on the
                    // phone input that was just emptied and focused.
                    activity.handler.sendEmptyMessageDelayed(2, 200L);
                    if(null != activity.linkView) {
                        activity.linkView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
