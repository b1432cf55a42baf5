package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

/**
 * Relays keyboard and lifecycle messages posted to it back to the owning login activity.
 */
final class Account91LoginHandler extends Handler {
    final Account91LoginActivity activity;
    
    
    Account91LoginHandler(Account91LoginActivity a) {
        activity = a;
    }


    @Override
    public final void handleMessage(Message msg) {
        // Message codes: 1 finishes, 3 resizes once the keyboard is up, 4 clears the keyboard flag;
        // any other code goes to the base Handler.
        switch(msg.what) {
            case 1:
                activity.finish();
                break;
            case 3:
                // sent when the soft keyboard has been shown
            	Account91LoginActivity.scrollToFocusedInput(activity);
                break;
            case 4:
                Account91LoginActivity.resetKeyboardState(activity);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }   
}
