/*
 * Carries a room's id, name, user count, unread count and resource id, parsed from socket JSON;
 * SocketBroadcastManager builds one and hands it to ChatSocket and the room screen.
 */
package com.pelnevex.book.chat.message;

import com.pelnevex.book.chat.socket.SocketModel;
import com.pelnevex.booklib.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public final class RoomInfo extends SocketModel implements Serializable {
	private String roomId;
	private int userCount;
	private int unreadCount;
	private String roomName;
	private long resId;

	/**
	 * Keys are read with throwing getters in the order resid, roomid, usercount,
	 * unreadmessagecount, roomname. The first missing key stops parsing and leaves that field and
	 * the rest unchanged, and the error is logged.
	 */
	public void parse(JSONObject json) {
		if (null != json) {
			try {
				resId = json.getLong("resid");
				roomId = json.getString("roomid");
				userCount = json.getInt("usercount");
				unreadCount = json.getInt("unreadmessagecount");
				roomName = json.getString("roomname");
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public long getResId() {
		return resId;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
