/*
 * Login callback: once the user has logged in, it posts message 0 to the manager's handler, if one
 * exists.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.zone.account.LoginCallback;

final class ChatRoomLoginListener implements LoginCallback {

	final ChatRoomManager manager;
	
	ChatRoomLoginListener(ChatRoomManager m) {
		manager = m;
	}
	
	@Override
	public final void logined() {
		if (manager.handler != null) {
        	manager.handler.sendEmptyMessage(0);
        }
	}
	
}
