/*
 * Background task that picks one of two ChatSocket requests for the activity's room by the current
 * joined flag, then reacts on the main thread.
 */
package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

final class ChatMoreDetailToggleTask extends AsyncTask {

	final ChatMoreDetailToggleCallback owner;
	
	ChatMoreDetailToggleTask(ChatMoreDetailToggleCallback cb) {
		owner = cb;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return owner.activity.joined ?
        		ChatSocket.getInstance().sendChatRequest(owner.activity.roomId) :
        		ChatSocket.getInstance().sendRequestWithInt(owner.activity.roomId, owner.activity.roomType);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// result must be the Boolean from the socket call. False calls onLeftRoom, and true calls
		// onJoinedRoom only while joined is false.
		if (!((Boolean) result)) {
			owner.activity.onLeftRoom(owner.activity.roomId);
		} else {
			if (!owner.activity.joined) {
				owner.activity.onJoinedRoom(owner.activity.roomId);
            }
		}
	}

}
