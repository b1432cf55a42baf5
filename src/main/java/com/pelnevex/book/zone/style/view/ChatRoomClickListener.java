/*
 * Opens a chat room on click: it hides the anchor view, looks the room up in the chat socket's
 * stored info, and either opens the known room after clearing its unread count or joins the room
 * by id and name when nothing is stored.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class ChatRoomClickListener implements View.OnClickListener {
	ChatRoomClickListener(StyleLayout styleLayout, View anchorView,
			String chatRoomId, String chatRoomName) {
		this.layout = styleLayout;
		this.anchorView = anchorView;
		this.chatRoomId = chatRoomId;
		this.chatRoomName = chatRoomName;
	}

	final StyleLayout layout;
	private final String chatRoomId;
	private final View anchorView;
	private final String chatRoomName;

	@Override
	public final void onClick(View v) {
		if (this.anchorView != null)
			this.anchorView.setVisibility(View.GONE);

		RoomInfo chatRoomInfo = ChatSocket.getInstance().queryMessage(this.chatRoomId);

		if (chatRoomInfo != null) {
			// Clear the unread message count
			chatRoomInfo.setUnreadCount(0);
			// The zeroed count is written back through insertMessage before the room opens, so the
			// stored record no longer shows unread messages.
			ChatSocket.getInstance().insertMessage(chatRoomInfo);

			// Opening uses the stored record's id, name and user count, not the values this
			// listener was built with.
			ViewUtils.openChatRoom(this.layout.getContext(),
					chatRoomInfo.getRoomId(), chatRoomInfo.getRoomName(),
					chatRoomInfo.getUserCount(), 0);
		} else {
			Logger.log("no chatRoomInfo!");
			ViewUtils.joinChatRoom(this.layout.getContext(),
					this.chatRoomId, this.chatRoomName);
		}
	}
}
