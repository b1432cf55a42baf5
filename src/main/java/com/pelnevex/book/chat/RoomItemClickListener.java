/*
 * Opens the chat screen for a tapped room. Before leaving, it saves the list's first visible
 * position (not the tapped one) on the activity and clears the unread count both in the model and
 * on the visible badge.
 */
package com.pelnevex.book.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// 聊天对话框列表的onItemClickListener
final class RoomItemClickListener implements AdapterView.OnItemClickListener {
	final ChatRoomListActivity activity;
	
	RoomItemClickListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag();
		// Rows without a chat room holder, or whose holder has no room bound yet, are ignored.
		if (tag == null || !(tag instanceof ChatRoomViewHolder)) {
			return;
		}
			
		ChatRoomViewHolder holder = (ChatRoomViewHolder)tag;
		if (holder == null || holder.room == null) {
			return;
		}
			
		// 记录
		activity.scrollPosition = activity.listView.getFirstVisiblePosition();
		
		// 清除未读计数
		holder.room.clearUnreadCount();
		// Hiding the badge directly updates the row at once, without rebinding the adapter.
		holder.unreadView.setVisibility(TextView.INVISIBLE);
		
		// 启动聊天
		Intent intent = new Intent(activity, ChatRoomActivity.class);
		// The room is passed as extras keyed room_id, room_type and room_name.
		intent.putExtra("room_id", holder.room.getRoomId());
		intent.putExtra("room_type", holder.room.getRoomType());
		intent.putExtra("room_name", holder.room.getRoomName());
		activity.startActivity(intent);
	}
}
