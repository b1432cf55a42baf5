package com.pelnevex.book.bookread.text.textpanel;

import android.os.Message;

/**
 * A page move held back while a turn animation runs: the page message to replay, or the
 * arguments of the move to make when the animation ends.
 */
public final class PendingJump {

	private Message message;
	private int playbook;
	private boolean autoScroll;
	private boolean playbookFlag;

	public PendingJump(Message message) {
		setMessage(message);
	}

	public Message getMessage() {
		return message;
	}

	/** Keeps a copy, since the handler recycles the original once it returns. */
	public void setMessage(Message msg) {
		this.message = msg == null ? null : Message.obtain(msg);
	}

	public int getPlaybook() {
		return playbook;
	}

	public void setPlaybook(int playbook) {
		this.playbook = playbook;
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public boolean hasPlaybookFlag() {
		return playbookFlag;
	}

	public void setPlaybookFlag(boolean playbookFlag) {
		this.playbookFlag = playbookFlag;
	}
}
