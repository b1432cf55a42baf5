/*
 * Calls activity.refreshView whenever the emoji layout is shown or hidden, so both events take one
 * path.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.emoji.EmojiLayoutListener;

final class EmojiInputCallback implements EmojiLayoutListener
{
    final ChatRoomActivity activity;

    EmojiInputCallback(ChatRoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onShow()
    {
        activity.refreshView();
    }

    @Override
    public void onHide()
    {
        activity.refreshView();
    }
}
