package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.chat.socket.ChatSocket;

import org.json.JSONObject;

/**
 * Sending one own message: it is listed at once with status 1, and turns to 0 when the relay
 * confirms it or to 2 when it fails or times out.
 */
final class ChatSendTagCallback implements ChatEventListener {
	final ChatRoomActivity activity;

	ChatSendTagCallback(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object req) {
		if (!(req instanceof ChatMessage)) {
			return;
		}
		final ChatMessage message = (ChatMessage) req;
		message.setSendStatus(1);
		if (activity.messages == null || !activity.messages.contains(message)) {
			ChatRoomActivity.appendSelfMessage(activity, message);
		} else {
			activity.refreshMessageList();
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return ChatSocket.getInstance().sendRequestWithStrings(activity.roomId, activity.roomType,
						message.getContent(), message.getLocalId());
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				if (!sent) {
					activity.onTagEvent(activity.roomId, message.getLocalId());
				}
			}
		}.execute();
	}

	@Override
	public void onRetry(Object rsp) {
		ChatMessage message = find(rsp instanceof JSONObject ? ((JSONObject) rsp).optString("sendtag") : null);
		if (message != null) {
			message.setSendStatus(0);
			message.setMessageId(((JSONObject) rsp).optLong("messageid"));
			ChatRoomActivity.markHasNewMessages(activity);
			activity.refreshMessageList();
		}
	}

	@Override
	public void onComplete(Object rsp) {
		ChatMessage message = find(rsp instanceof ChatMessage ? ((ChatMessage) rsp).getLocalId() : (String) rsp);
		if (message != null) {
			message.setSendStatus(2);
			activity.refreshMessageList();
		}
	}

	private ChatMessage find(String localId) {
		if (localId == null || activity.messages == null) {
			return null;
		}
		for (ChatMessage message : activity.messages) {
			if (message != null && localId.equals(message.getLocalId())) {
				return message;
			}
		}
		return null;
	}
}
