/*
 * Row holder for a chat room item, adding the bound room summary and the row's text, badge and
 * divider views to the base holder.
 */
package com.pelnevex.book.chat;

import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.chat.message.ChatRoomSummary;
import com.pelnevex.book.emoji.EmojiTextView;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;

public final class ChatRoomViewHolder extends ViewHolder {
	public ChatRoomSummary room;
	
	public TextView titleView;
	
	public TextView timeView;
	
	public EmojiTextView contentView;
	
	public TextView unreadView;
	
	public View divider;
	
	/**
	 * Returns the room's isPrivateRoom value, or false before a room is bound.
	 */
	public final boolean isTop() {
		return room != null ? room.isPrivateRoom() : false;
	}
}
