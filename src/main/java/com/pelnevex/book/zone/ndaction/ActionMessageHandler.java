/*
 * Forwards an action's start, result and stop to an ActionListener on the thread that owns this
 * Handler's looper. Code elsewhere posts a Message with one of the three private codes;
 * handleMessage turns the code into the matching listener call.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.os.Message;

public final class ActionMessageHandler extends Handler {
    /**
     * The three message codes; any other code goes to the default Handler handling.
     */
    private static final int WHAT_ON_RESULT = 3100;
    private static final int WHAT_ON_START = 3101;
    private static final int WHAT_ON_STOP = 3102;

    /**
     * May be null or replaced at any time; while it is null, the three action messages are
     * dropped.
     */
    private ActionListener listener;
    @Override
    public final void handleMessage(Message message) {
        int w = message.what;
        switch (w) {
            case WHAT_ON_RESULT:
                if(null != listener) {
                    // The message's obj field is passed on as the result, so the sender puts the
                    // result there.
                    listener.onResult(message.obj);
                }
                break;

            case WHAT_ON_START:
                if(null != listener) {
                    listener.onStart();
                }
                break;

            case WHAT_ON_STOP:
                if(null != listener) {
                    listener.onStop();
                }
                break;
            default:
                // Codes this class does not know go to the base Handler.
                super.handleMessage(message);
                break;
        }
    }

    public final void setListener(ActionListener actionlistener) {
        listener = actionlistener;
    }
}
