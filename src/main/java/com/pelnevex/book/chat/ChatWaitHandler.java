/*
 * Runs one wait with a timeout on the handler's thread. Message 0 starts the wait, calls onStart
 * and schedules message 2 after 15 seconds. Message 1 ends the wait through onRetry, and message 2
 * ends it through onComplete. Each end hides the activity's waiting UI, and only while a wait is
 * active, so a late message after either end does nothing. Each case removes pending messages of
 * the other kinds, so only one outcome fires per wait.
 */
package com.pelnevex.book.chat;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.BaseActivity;

public final class ChatWaitHandler extends Handler
{
    private ChatEventListener callback;
    private BaseActivity activity;

    private boolean waiting = false;

    public ChatWaitHandler(BaseActivity activity, ChatEventListener callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isWaiting()
    {
        return waiting;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0: // 启动
            // A new start cancels any pending timeout or end from an earlier wait, so the
            // 15-second clock restarts.
            removeMessages(2);
            removeMessages(1);
            if (callback != null)
                callback.onStart(msg.obj);
            waiting = true;
            Message timeoutMsg = new Message();
            timeoutMsg.what = 2;
            timeoutMsg.obj = msg.obj;
            // 15 * 1000 gives 15000 ms. The start's obj is passed on, so onComplete receives the
            // same object onStart got.
            sendMessageDelayed(timeoutMsg, 15 * 1000);
            break;
        case 1:
            // Removing the pending timeout here stops message 2 from also firing for this wait.
            removeMessages(0);
            removeMessages(2);
            if (waiting)
            {
                if (activity != null)
                    activity.hideWaiting();
                if (callback != null)
                    callback.onRetry(msg.obj);
                waiting = false;
            }
            break;
        case 2: // 超时
            removeMessages(0);
            removeMessages(1);
            removeMessages(2);
            if (waiting)
            {
                if (activity != null)
                    activity.hideWaiting();
                if (callback != null)
                    callback.onComplete(msg.obj);
                waiting = false;
            }
            break;
        default:
            // Any other message code goes to the base Handler.
            super.handleMessage(msg);
            break;
        }
    }
}
