package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.R;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.ToastUtil;

/**
 * Joining the room to talk: once the room lets the user in, the input bar opens.
 */
final class ChatEmptyClickListener implements ChatEventListener {
	final ChatRoomActivity activity;

	ChatEmptyClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object req) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return ChatSocket.getInstance().sendChatRequest(activity.roomId);
			}
		}.execute();
	}

	@Override
	public void onRetry(Object req) {
		activity.setInputMode(false, false);
	}

	@Override
	public void onComplete(Object rsp) {
		ToastUtil.showToast(R.string.bad_network);
	}
}
