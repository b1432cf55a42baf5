/*
 * Holds one resource attached to a chat message; ChatMessage.parse builds it from the first
 * element of the attachment array, and the getters read it back.
 */
package com.pelnevex.book.chat.message;

import com.pelnevex.book.chat.socket.SocketModel;
import com.pelnevex.booklib.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public final class Attachment extends SocketModel implements Serializable {
	private String resName;
	private String resImg;
	private String introduce;
	private String href;
	private String author;

	private long resId;

	/**
	 * A null json leaves every field unchanged; optLong yields 0 for a missing resid, and the null
	 * defaults make missing text keys read back as null.
	 */
	public void parse(JSONObject json) {
		if (null != json) {
			try {
				resId = json.optLong("resid");
				resName = json.optString("resname", null);
				resImg = json.optString("resimg", null);
				introduce = json.optString("introduce", null);
				href = json.optString("href", null);
				author = json.optString("author", null);

			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public String getResName() {
		return resName;
	}

	public String getResImg() {
		return resImg;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getHref() {
		return href;
	}

	public String getAuthor() {
		return author;
	}
}
