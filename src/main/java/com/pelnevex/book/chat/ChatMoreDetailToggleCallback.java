/*
 * Event listener for the join/leave action on the more-detail screen. onStart shows the waiting
 * view and runs a ChatMoreDetailToggleTask. onRetry flips joined, refreshes, shows the empty view,
 * flags the room's message id and finishes the activity. onComplete does nothing.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.chat.socket.ChatSocket;

final class ChatMoreDetailToggleCallback implements ChatEventListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailToggleCallback(ChatMoreDetailActivity ac) {
		activity = ac;
	}
	
	@Override
	public final void onComplete(Object msg) {
		
	}

	@Override
	public final void onRetry(Object msg) {
		activity.joined = !activity.joined;
		activity.closeActivity();
        activity.refreshList();
        activity.showEmptyView();
		long id = ChatSocket.getInstance().queryMessageId(activity.roomId);
        // Message ids of 0 or below are not sent.
        if (id > 0) {
        	ChatSocket.getInstance().sendRequestFlagged(new StringBuilder(String.valueOf(id)).toString());
        }
        activity.finish();
	}
	
	@Override
	public final void onStart(Object msg) {
		activity.showWaiting(false, 1);
		ChatMoreDetailToggleTask toggleTask = new ChatMoreDetailToggleTask(this);
		toggleTask.execute();
	}
	
}
