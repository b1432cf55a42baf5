/*
 * Runs the blocking ChatSocket.connect() on an AsyncTask background thread and returns its boolean
 * result.
 */
package com.pelnevex.book.chat.socket;

import android.os.AsyncTask;

final class ChatConnectTask extends AsyncTask
{
  final ChatSocket chatSocket;
  
  ChatConnectTask(ChatSocket chatSocket)
  {
    this.chatSocket = chatSocket;
  }

@Override
protected final Object doInBackground(Object... params) 
{
	return chatSocket.connect();
}

}
