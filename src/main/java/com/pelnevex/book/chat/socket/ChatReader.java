package com.pelnevex.book.chat.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ndaction.ShowToastNdAction;
import com.pelnevex.booklib.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

import htds.android.support.v4.content.LocalBroadcastManager;

final class ChatReader extends Thread
{
  final ChatSocket chatSocket;
  /** The socket signed in when this reader started (login() starts one a socket): it reads that one only. */
  private final java.net.Socket own;
  
  ChatReader(ChatSocket chatSocket)
  {
    super();
    this.chatSocket = chatSocket;
    own = chatSocket.socket;
  }

  public final void run() {
		  try {
				try {
					
					// One reader per socket: a reader made anew for each line would drop the lines
					// already buffered behind it.
					BufferedReader reader = null;
					while (chatSocket.loggedIn) {
						if (chatSocket.socket != own) {
							break; // reconnected: the new socket's own reader reads it
						}
						if (chatSocket.socket == null) {
							continue;
						}
						if (!chatSocket.socket.isConnected())
							continue;
						if (chatSocket.socket.isClosed())
							continue;
							
						if (reader == null) {
							reader = new BufferedReader(new InputStreamReader(own.getInputStream()));
						}
						String returnStr = reader.readLine();
						if (returnStr == null) {
							break; // end of stream: the server closed this socket
						}
						try {
							Logger.e("===============result:"+returnStr);
							if (!chatSocket.parseBuffer(returnStr) || TextUtils.isEmpty(chatSocket.responseBuffer)) {
								if (!TextUtils.isEmpty(chatSocket.responseBuffer)){
									Logger.e("===============checkSocketMsg:false");
									// buffered data is not a complete JSON message: reconnect
									chatSocket.connect();
								}
								continue;
							}
							
							 String body = chatSocket.responseBuffer;
							 if (!TextUtils.isEmpty(body)) {
								 JSONObject jsondata;
									try {
										jsondata = new JSONObject(body);
										ShowToastNdAction.showToastsFromJson(jsondata);
										 
										 int msgType = jsondata.getInt("actionid");
										 
										 if(msgType == 20011)
										 {
											 String message = jsondata.getString("message");
												if(!TextUtils.isEmpty(message)) {
													ToastUtil.showToast(message, Gravity.CENTER, Toast.LENGTH_SHORT);
												}
										 }
									} catch (Exception e) {
										Logger.e(e);
									}
							 }
							if (ShuCheng.instance != null) 
							{
								Intent chat_request = new Intent("com.pelnevex.book.chat.socket.SocketBroadcastManager");
								chat_request.putExtra("params", body);
								LocalBroadcastManager.getInstance(ShuCheng.instance)
									.sendBroadcast(chat_request);
							}
							
							chatSocket.responseBuffer = "";
						} catch (Exception e) {
							 Logger.e(e);
						}
					}
				} catch (Exception e) {
					Logger.e(e);
				}
			} finally {
				try {
					if (own != null) {
						own.close(); // its own: a newer socket is its own reader's
					}
				} catch (IOException io) {
					Logger.e(io);
				}
		}
	}
}
