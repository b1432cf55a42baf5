/*
 * Sends the empty chat request on a background thread. Back on the main thread, it refreshes the
 * room list only when the request returned false.
 */
package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

@SuppressWarnings("rawtypes")
final class RoomLoadTask extends AsyncTask {
	final ChatRoomListActivity activity;
	
	RoomLoadTask(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return ChatSocket.getInstance().sendRequestEmpty();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (!(Boolean)result) {
			activity.refreshRooms();
		}
	}
}
