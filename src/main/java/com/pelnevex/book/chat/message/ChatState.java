/*
 * Bundles the state of one chat: the status and mute flags, the current and peer users, the loaded
 * messages and the last message id. Looker status is not stored here; it is delegated to the
 * current user.
 */
package com.pelnevex.book.chat.message;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChatState implements Serializable {
	private int status;
	private boolean muted;
	private ChatUser selfUser;
	private ChatUser peerUser;
	private ArrayList<ChatMessage> messages;
	private long lastMessageId;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public ChatUser getSelfUser() {
		return selfUser;
	}

	public void setSelfUser(ChatUser selfUser) {
		this.selfUser = selfUser;
	}

	public ChatUser getPeerUser() {
		return peerUser;
	}

	public void setPeerUser(ChatUser peerUser) {
		this.peerUser = peerUser;
	}

	public ArrayList<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
	}

	/**
	 * With no current user set, this reports true and setLooker does nothing.
	 */
	public boolean isLooker() {
		return null != selfUser ? selfUser.isLooker() : true;
	}

	public void setLooker(boolean isLooker) {
		if (null != selfUser) {
			selfUser.setLooker(isLooker);
		}
	}

	/**
	 * lastMessageId is a plain value that the caller keeps in step with messages; nothing here
	 * derives it from the list.
	 */
	public long getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(long lastMessageId) {
		this.lastMessageId = lastMessageId;
	}
}
