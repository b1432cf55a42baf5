package com.pelnevex.book.chat.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnevex.book.zone.sessionmanage.SessionManager;

/**
 * Follows the network: when it comes back for a signed-in user the chat socket connects again,
 * when it goes the socket counts as logged out.
 */
public class SocketNetStateBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		ChatSocket socket = ChatSocket.getInstance();
		if (info != null && info.isConnected()) {
			if (SessionManager.isLoggedIn() && !socket.isLoggedIn()) {
				socket.connectInBackground();
			}
		} else {
			socket.setLoggedOut();
		}
	}
}
