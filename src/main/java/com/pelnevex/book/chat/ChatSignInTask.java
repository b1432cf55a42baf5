package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

/**
 * Sends the room's sign-in off the UI thread; a request that cannot go out fails the sign-in.
 */
final class ChatSignInTask extends AsyncTask<Void, Void, Boolean> {
	final ChatSignInCallback owner;

	ChatSignInTask(ChatSignInCallback owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ChatSocket.getInstance().sendRequestIntArg(owner.activity.roomId, owner.activity.roomType);
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (!sent) {
			owner.activity.notifySignError();
		}
	}
}
