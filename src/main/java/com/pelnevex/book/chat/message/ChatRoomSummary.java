/*
 * Summarizes one chat room for a room list, parsed from socket JSON. compareTo sets the list
 * order: private rooms first, then the room with the most recent last message first.
 */
package com.pelnevex.book.chat.message;

import android.text.TextUtils;

import com.pelnevex.book.chat.socket.SocketModel;
import com.pelnevex.booklib.log.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class ChatRoomSummary extends SocketModel implements
		Serializable, Comparable {
	private String roomId;
	private int roomType;
	private String pictureUrl;
	private String roomName;
	/**
	 * These empty defaults parse to a null time, so a summary that has not been parsed yet sorts
	 * after dated ones.
	 */
	private String lastMessage = "";
	private String lastMessageTime = "";
	private int unreadCount;

	/**
	 * Returns -1 when only this room is private (roomType 2) and 1 when only the other is.
	 * Otherwise the later last-message time comes first: if this room's time is later,
	 * date.compareTo(mine) is negative. A room whose time is missing or unparsable sorts after one
	 * with a valid time.
	 */
	@Override
	public int compareTo(Object o) {
		ChatRoomSummary another = (ChatRoomSummary) o;
		int r = 0;
		if (isPrivateRoom() && !another.isPrivateRoom()) {
			r = -1;
		} else if (another.isPrivateRoom() && !isPrivateRoom()) {
			r = 1;
		} else {
			Date date = another.parseLastMessageTime();
			Date mine = parseLastMessageTime();
			if (date == null) {
				r = mine == null ? 0 : -1;
			} else {
				r = mine == null ? 1 : date.compareTo(mine);
			}
		}
		return r;
	}

	/**
	 * Uses getString and getInt, so the first missing or mistyped key throws; the error is logged,
	 * and fields read before it keep their new values.
	 */
	public void parse(JSONObject json) {
		if (null != json) {
			try {
				roomId = json.getString("roomid");
				roomType = json.getInt("roomtype");
				pictureUrl = json.getString("roompictureurl");
				roomName = json.getString("roomname");
				lastMessage = json.getString("lastmessage");
				lastMessageTime = json.getString("lastmessagetime");
				unreadCount = json.getInt("unreadmessagecount");
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public boolean isPrivateRoom() {
		return roomType == 2;
	}

	public String getRoomId() {
		return roomId;
	}

	public int getRoomType() {
		return roomType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public String getLastMessageTime() {
		return lastMessageTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void clearUnreadCount() {
		unreadCount = 0;
	}

	private Date parseLastMessageTime() {
		Date date = null;
		try {
			if (!TextUtils.isEmpty(lastMessageTime)) {
				String time = lastMessageTime.replace('/', '-');
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				date = sdf.parse(time);
			}
		} catch (ParseException e) {
			Logger.e(e);
		}
		return date;

	}
}
