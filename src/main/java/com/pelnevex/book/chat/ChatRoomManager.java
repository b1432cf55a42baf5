/*
 * Keeps the target chat room (id, name, type) and its host activity, and routes join events
 * through a ChatWaitHandler. start registers a SocketBroadcastManager receiver unless the activity
 * already has one, and builds the handler around the join callback. stop unregisters that
 * receiver. requestLogin, onRoomMessage and notifyFailed post messages 0, 1 and 2. Each post is
 * dropped while handler is null, so start must run first.
 */
package com.pelnevex.book.chat;

import android.content.BroadcastReceiver;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.chat.socket.SocketBroadcastManager;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdZoneConfigData;
import htds.android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRoomManager {

	private BroadcastReceiver receiver;
	String roomName;
	long roomId;
	int roomType;
	BaseActivity activity;
	ChatWaitHandler handler;
	private ChatEventListener joinCallback;
	
	public ChatRoomManager(BaseActivity context) {
		joinCallback = new ChatRoomJoinCallbackImpl(this);
		roomName = "小助手";
		roomId = 59;
		roomType = 1;
		activity = context;
	}
	
	public final void start() {
		if (activity != null) {
			if (!activity.hasRegisterChatSocketReceiver()) {
				// receiver stays null when the activity already registered one, and stop then
				// unregisters nothing.
				receiver = new SocketBroadcastManager(activity);
				LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, ((SocketBroadcastManager) receiver).getIntentFilter());
			}
			handler = new ChatWaitHandler(activity, joinCallback);
		}
	}
	
	public final void stop() {
		if (receiver != null && activity != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
		}
	}
	
	public final void setRoom(long id, String name) {
		roomId = id;
		roomName = name;
		roomType = 1;
	}
	
	public final void loadSystemRoom() {
		NdZoneConfigData config = StyleZoneManager.getZoneConfig();
		if (config != null) {
			// systemChatInfo has the form "roomId;roomName"
			String systemChatInfo = config.systemChatInfo;
			String[] ids = null;
			if (!TextUtils.isEmpty(systemChatInfo) && systemChatInfo.contains(";")) {
                ids = systemChatInfo.split(";");
            }
            // Only an exact two-part split is used: for example "12;Name" gives roomId 12. A
            // non-numeric id is logged and leaves both id and name unchanged.
            if (ids != null && ids.length == 2) {
            	try {
            		roomId = Long.parseLong(ids[0]);
            		roomName = ids[1];
                } catch (Exception e) {
                	Logger.e(e);
                }
    		}
		}
		// Type 2 is set even when there is no config or no valid info, keeping the previous id and
		// name.
		roomType = 2;
	}
	
	public final void requestLogin() {
		LoginChecker.getInstance().checkLogin(activity, new ChatRoomLoginListener(this));
	}
	
	public final void onRoomMessage(JSONObject item) {
		if (item != null) {
			String roomId = null;
			try {
				roomId = item.getString("roomid");
				// A missing roomid is logged and leads to notifyFailed. A missing roomtype after a
				// valid roomid still sends message 1, with roomType unchanged.
				roomType = item.getInt("roomtype");
			} catch (JSONException e) {
				Logger.e(e);
			}
			if (!TextUtils.isEmpty(roomId)) {
				if (handler != null) {
					Message msg = new Message();
                    msg.what = 1;
                    msg.obj = roomId;
                    handler.sendMessage(msg);
				}
			} else {
				notifyFailed();
			}
		} else {
			notifyFailed();
		}
	}
	
	public final void notifyFailed() {
		if (handler != null) {
			handler.sendEmptyMessage(2);
		}
	}
	
}
