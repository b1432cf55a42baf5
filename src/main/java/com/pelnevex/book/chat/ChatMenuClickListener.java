/*
 * Handles the chat menu click only when ViewUtils.checkClickInterval returns true for this view's
 * hash code with 3000; it then shows a tip if input is hidden, and otherwise sends message 0 to
 * signHandler.
 */
package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class ChatMenuClickListener implements View.OnClickListener
{
    final ChatRoomActivity activity;

    ChatMenuClickListener(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (ViewUtils.checkClickInterval(view.hashCode(), 3000))
        {
            if (activity.inputHidden)
            {
                ToastUtil.showToast(R.string.chat_hidden_tip);
            }
            else if (activity.signHandler != null)
            {
                activity.signHandler.sendEmptyMessage(0);
            }
        }
    }
}
