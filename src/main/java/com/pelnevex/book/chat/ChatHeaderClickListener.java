package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

/**
 * Loading earlier messages: asks for those before the oldest one shown.
 */
final class ChatHeaderClickListener implements ChatEventListener {
	final ChatRoomActivity activity;

	ChatHeaderClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object req) {
		activity.isLoadingHistory = true;
		final long before = activity.lastLoadedId;
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return ChatSocket.getInstance().sendRequestWithLong(activity.roomId, activity.roomType, before);
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				if (!sent && activity.kickHandler != null) {
					activity.kickHandler.sendEmptyMessage(2);
				}
			}
		}.execute();
	}

	@Override
	public void onRetry(Object req) {
		activity.refreshView();
	}

	@Override
	public void onComplete(Object rsp) {
		ChatRoomActivity.stopLoadingHistory(activity);
		activity.refreshView();
	}
}
