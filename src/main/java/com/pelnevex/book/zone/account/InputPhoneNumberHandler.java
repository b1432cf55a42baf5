package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.util.ViewUtils;

final class InputPhoneNumberHandler extends Handler {
    final InputPhoneNumberActivity activity;
    
    
    InputPhoneNumberHandler(InputPhoneNumberActivity a) {
        activity = a;
    }


    @Override
    public final void handleMessage(Message msg) {
        // Message codes: 1 finishes, 2 shows the keyboard on phoneInput if it exists, 3 resizes
        // once the keyboard is up, 4 clears the input-focus flag; others go to Handler.
        switch(msg.what) {
            case 1:
                activity.finish();
                break;
            case 2:
                if(null != activity.phoneInput) {
                    ViewUtils.showKeyboard(activity.phoneInput);
                }
                break;
            case 3:
                // sent when the soft keyboard has been shown
            	activity.focusInput();
                break;
            case 4:
                activity.clearInputFocused();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }   
}
