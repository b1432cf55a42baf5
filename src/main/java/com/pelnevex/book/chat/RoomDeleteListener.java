/*
 * Handles confirmation of a room deletion from the long-click dialog. It removes the row locally
 * and then sends the delete request with the room id and type captured at construction.
 */
package com.pelnevex.book.chat;

import android.content.DialogInterface;

import com.pelnevex.book.chat.socket.ChatSocket;

final class RoomDeleteListener implements DialogInterface.OnClickListener {
	private final String roomId;
	
	private final int roomType;
	
	final ChatRoomItemLongClickListener holder;
	
	RoomDeleteListener(ChatRoomItemLongClickListener holder, String roomId, int roomType) {
		this.holder = holder;
		this.roomId = roomId;
		this.roomType = roomType;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The local row is removed by the pending task's room object, so the list updates before
		// the server call. The request below is sent even when the list or adapter is absent.
		if (holder.activity.rooms != null && holder.activity.adapter != null) {
			holder.activity.rooms.remove(holder.activity.pendingTask.room);
			holder.activity.adapter.notifyDataSetChanged();
		}
		ChatSocket.getInstance().sendRequestWithInt(roomId, roomType);
	}
}
