/*
 * Background task that marks the callback as joined and calls sendRequestLong for the manager's
 * roomId. A false Boolean result triggers notifyFailed.
 */
package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

final class ChatRoomJoinTask extends AsyncTask {

	final ChatRoomJoinCallbackImpl callback;
	
	
	ChatRoomJoinTask(ChatRoomJoinCallbackImpl c) {
		callback = c;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		callback.joined = true;
		return ChatSocket.getInstance().sendRequestLong(callback.manager.roomId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (!((Boolean) result)) {
			callback.manager.notifyFailed();
		}
	}
	
}
