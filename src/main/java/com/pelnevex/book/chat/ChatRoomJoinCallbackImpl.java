/*
 * Join-room listener for ChatRoomManager. onStart shows waiting and runs a ChatRoomJoinTask.
 * onRetry opens the room whose id arrives as a String message, and onComplete hides waiting.
 */
package com.pelnevex.book.chat;

import android.content.Intent;

final class ChatRoomJoinCallbackImpl implements ChatEventListener {

	final ChatRoomManager manager;
	/**
	 * Set to true by ChatRoomJoinTask when its request is sent. onRetry opens a room only while
	 * this is true, then clears it.
	 */
	boolean joined;
	
	ChatRoomJoinCallbackImpl(ChatRoomManager manger) {
		manager = manger;
		joined = false;
	}
	
	@Override
	public final void onStart(Object msg) {
		manager.activity.showWaiting(true, 1);
		ChatRoomJoinTask joinTask = new ChatRoomJoinTask(this);
		joinTask.execute();
	}
	
	@Override
	public final void onRetry(Object msg) {
		if (manager.activity != null && joined && msg != null && msg instanceof String) {
			String roomId = (String) msg;
        	Intent intent = new Intent(manager.activity, ChatRoomActivity.class);
            intent.putExtra("room_id", roomId);
            intent.putExtra("room_type", manager.roomType);
            intent.putExtra("room_name", manager.roomName);
            manager.activity.startActivity(intent);
            joined = false;
        }
	}

	@Override
	public final void onComplete(Object msg) {
		joined = false;
		manager.activity.hideWaiting();
	}
	
}
