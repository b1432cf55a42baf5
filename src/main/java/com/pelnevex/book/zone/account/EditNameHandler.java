package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

final class EditNameHandler extends Handler {
    final EditNameActivity activity;
    
    
    EditNameHandler(EditNameActivity a) {
        activity = a;
    }


    @Override
    public final void handleMessage(Message msg) {
        // Message codes: 1 finishes, 3 resizes once the keyboard is up, 4 clears the input-focus flag; any
        // other code goes to the base Handler.
        switch(msg.what) {
            case 1:
                activity.finish();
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
