/*
 * Describes one chat participant, parsed from socket JSON. The three flag fields arrive as
 * integers and are turned into booleans through SocketRequest.parseBoolean.
 */
package com.pelnevex.book.chat.message;

import java.io.Serializable;

import org.json.JSONObject;

import com.pelnevex.book.chat.socket.SocketRequest;
import com.pelnevex.booklib.log.Logger;

public final class ChatUser implements Serializable {
	private long userId;
	private String userName;
	private String pictureUrl;
	private boolean isLooker;
	private boolean isOnline;
	private boolean isCurrentUser;
	private String lastReadInfo;
	private String levelImg;

	/**
	 * A missing or non-integer flag makes getInt throw; the error is logged, and the fields after
	 * it, such as lastReadInfo and levelImg, keep their old values.
	 */
	public void parse(JSONObject json) {
		if (null != json) {
			try {
				userId = json.optLong("userid");
				userName = json.optString("username");
				pictureUrl = json.optString("userpictureurl");
				// Only 1 yields true: the decimal text of an int never equals "true", so 0 or 2
				// gives false.
				isLooker = SocketRequest.parseBoolean(String.valueOf(json
						.getInt("islooker")));
				isOnline = SocketRequest.parseBoolean(String.valueOf(json
						.getInt("isonline")));
				isCurrentUser = SocketRequest.parseBoolean(String.valueOf(json
						.getInt("iscurrentuser")));
				lastReadInfo = json.optString("lastreadinfo");
				levelImg = json.optString("userlevelimg");
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public boolean isLooker() {
		return isLooker;
	}

	public void setLooker(boolean isLooker) {
		this.isLooker = isLooker;
	}

	public boolean isCurrentUser() {
		return isCurrentUser;
	}

	public String getLastReadInfo() {
		return lastReadInfo;
	}

	public String getLevelImg() {
		return levelImg;
	}
}
