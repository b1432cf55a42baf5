/*
 * Click handler for a self message's status label. It holds the holder and message from the bind
 * that created it, and passes both to the adapter's current itemListener.
 */
package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.chat.message.ChatMessage;

final class ChatItemClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    private final ChatViewHolder viewHolder;
    private final ChatMessage chatItem;

    ChatItemClickListener(ChatAdapter adapter, ChatViewHolder viewHolder, ChatMessage chatItem)
    {
        this.adapter = adapter;

        this.viewHolder = viewHolder;
        this.chatItem = chatItem;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is read at click time. Without one, the tap does nothing.
        if (adapter.itemListener != null)
        {
            adapter.itemListener.onItemAction(viewHolder, chatItem);
        }
    }
}
