package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

/**
 * Entering the room: the request goes out off the UI thread; the room's users and messages, or a
 * failure, come back through the socket.
 */
final class ChatRefreshCallback implements ChatEventListener {
	final ChatRoomActivity activity;

	ChatRefreshCallback(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object req) {
		if (activity.refreshGroup != null && !activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.showLoadingView();
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return ChatSocket.getInstance().sendChatRequest(activity.roomId);
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				if (!sent && activity.refreshHandler != null) {
					activity.refreshHandler.sendEmptyMessage(2);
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
		if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.doHeaderViewRefreshComplete();
		}
		ChatRoomActivity.updateEmptyStateFor(activity, true);
	}
}
