/*
 * Callback that receives a row's holder and message when its status label is tapped.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.chat.message.ChatMessage;

public interface ChatItemListener
{
    void onItemAction(ChatViewHolder item, ChatMessage entry);
}
