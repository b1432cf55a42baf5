/*
 * Deletes a chat room when its swipe menu entry is clicked. It tells the server and removes the
 * row from the list at once.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.chat.message.ChatRoomSummary;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.swipemenulistview.MenuItemClickListener;
import com.pelnevex.book.swipemenulistview.SwipeMenuModel;

final class SwipeMenuItemListener implements MenuItemClickListener {
	final ChatRoomListActivity activity;
	
	SwipeMenuItemListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int position, SwipeMenuModel menu) {
		// Without a list and adapter, nothing happens, not even the server request. Otherwise the
		// row at position is removed below, whether or not a request was sent.
		if (activity.rooms == null || activity.adapter == null) {
			return;
		}
		
		// 删除会话
		if (menu != null && menu.getTag() != null && menu.getTag() instanceof ChatRoomViewHolder) {
			// The server request needs a room on the menu's holder tag; without one, only the
			// local row is removed.
			ChatRoomSummary room = ((ChatRoomViewHolder)menu.getTag()).room;
			if (room != null) {
				ChatSocket.getInstance().sendRequestWithInt(room.getRoomId(), room.getRoomType());
			}
		}
		
		// 立即更新UI
		activity.rooms.remove(position);
		activity.adapter.notifyDataSetChanged();
	}
}
