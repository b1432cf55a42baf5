/*
 * Handler for a WebGroup. Message 0x463 reloads the group's webView if one is set, and 0x46d
 * passes the MotionEvent carried in obj to the group's onInterceptTouchEvent.
 */
package com.pelnevex.book.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

final class WebGroupHandler extends Handler {

    final WebGroup owner;
    
    WebGroupHandler(WebGroup group) {
        owner = group;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        if (msg.what == 0x463) {
            if (owner.webView != null) {
                owner.webView.reload();
            }
        } else if (msg.what == 0x46d) {
            if (msg.obj != null) {
                // obj must be a MotionEvent, or the cast throws.
                owner.onInterceptTouchEvent((MotionEvent) msg.obj);
            }
        }

    }

}
