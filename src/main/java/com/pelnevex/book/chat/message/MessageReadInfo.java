/*
 * Holds a summary text and a list of reader cards; ChatMessage.hasReadUsers relies on hasReaders,
 * which is false for a null or empty list.
 */
package com.pelnevex.book.chat.message;

import java.io.Serializable;
import java.util.ArrayList;

import com.pelnevex.book.chat.socket.SocketModel;

public final class MessageReadInfo extends SocketModel implements Serializable {
	private String summary;
	private ArrayList<MessageCard> readers;

	public String getSummary() {
		return summary;
	}

	public ArrayList<MessageCard> getReaders() {
		return readers;
	}

	public boolean hasReaders() {
		return null != readers && !readers.isEmpty() ? true : false;
	}
}
