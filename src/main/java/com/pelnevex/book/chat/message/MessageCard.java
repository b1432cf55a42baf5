package com.pelnevex.book.chat.message;

import java.io.Serializable;

/**
 * One card under a message: kind 0 is a wide picture with a title, kind 1 a title with a cover.
 */
public final class MessageCard implements Serializable {
	private static final long serialVersionUID = 1L;

	private int kind;
	private String title;
	private String imageUrl;
	private String href;

	public int getKind() {
		return kind;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getHref() {
		return href;
	}
}
