/*
 * Connects the shared ChatSocket off the UI thread, then sends the flagged request for the
 * activity's book. A failure at either step gives false, and onPostExecute, back on the UI thread,
 * then sends message 2 to signInfoHandler.
 */
package com.pelnevex.book.chat;

import android.os.AsyncTask;

import com.pelnevex.book.chat.socket.ChatSocket;

final class ChatLoadTask extends AsyncTask<Void, Void, Boolean>
{
    final ChatLoadCallback owner;

    ChatLoadTask(ChatLoadCallback owner)
    {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = ChatSocket.getInstance().connect();
        if (result)
        {//如果连接成功就发送连接消息
            // signEnabled is set before the send and set back to false if the send fails, so it
            // stays true only when both steps succeed.
            owner.activity.signEnabled = true;
            result = ChatSocket.getInstance().sendRequestFlagged(owner.activity.bookId);
            if (!result)
            {
                owner.activity.signEnabled = false;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (!result && (owner.activity.signInfoHandler != null))
        {
            owner.activity.signInfoHandler.sendEmptyMessage(2);
        }
    }
}
