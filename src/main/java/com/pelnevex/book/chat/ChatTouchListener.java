/*
 * On each touch-down, hides the soft keyboard and the emoji panel; all other actions are ignored.
 */
package com.pelnevex.book.chat;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class ChatTouchListener implements View.OnTouchListener
{
    final ChatRoomActivity activity;

    ChatTouchListener(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            ViewUtils.hideSoftInput(activity.inputField);
            if (activity.emojiLayout != null)
            {
                activity.emojiLayout.setPanelVisible(false);
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
