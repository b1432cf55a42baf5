/*
 * Click handler that hides an optional view and then opens the chat room for the stored room id.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class ChatRoomClickListener implements View.OnClickListener {
    final TextViewerActivity owner;
    private final View view;
    private final String roomId;

    ChatRoomClickListener(TextViewerActivity owner, View view, String roomId) {
        this.owner = owner;
        this.view = view;
        this.roomId = roomId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
        // When the socket holds this room, its unread count is set to zero and written back before
        // the room is opened with its stored id, name and user count.
        RoomInfo chatRoomInfo = ChatSocket.getInstance().queryMessage(this.roomId);
        if (chatRoomInfo != null) {
            chatRoomInfo.setUnreadCount(0);
            ChatSocket.getInstance().insertMessage(chatRoomInfo);
            ViewUtils.openChatRoom(this.owner, chatRoomInfo.getRoomId(), chatRoomInfo.getRoomName(), chatRoomInfo.getUserCount(), 0);
            return;
        }
        // Otherwise the room is opened by id alone, with the book name from getBookNameFromPath.
        Logger.warn("no chatRoomInfo!");
        ViewUtils.openChatRoomById(this.owner, this.roomId, this.owner.getBookNameFromPath());
    }
}
