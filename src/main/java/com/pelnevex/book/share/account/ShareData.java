/*
 * Holds what one share carries: title, text, links, an image and a thumbnail, plus the chosen
 * channel and two state flags. The share helpers set the channel ("sina" or "tengxun") and then
 * put the object into a Bundle as a Serializable extra for the share screen, so every field must
 * be able to travel in that extra.
 */
package com.pelnevex.book.share.account;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享数据类
 *
 */
public final class ShareData implements Serializable {
	private String title;
	private String content;
	private String url;
	private String imageUrl;
	/**
	 * Written directly or cleared by setLocalImage, but never read back, since this class has no
	 * getter for it.
	 */
	private String imagePath;
	private Bitmap thumbnail;
	private String channel;
	private String link;
	private int flags;
	/**
	 * Both flags start false. done only ever moves to true, through markDone, and nothing in this
	 * class resets it.
	 */
	private boolean checked = false;
	private boolean done = false;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final Bitmap getThumbnail() {
		return thumbnail;
	}

	public final void setThumbnail(Bitmap bitmap) {
		thumbnail = bitmap;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final boolean isDone() {
		return done;
	}

	public final void markDone() {
		this.done = true;
	}
	
	public final void setImagePath(String image) {
		this.imagePath = image;
	}

	public final int getFlags() {
		return flags;
	}
	
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/** A share of an image at an address, not a file on the device, drops the file. */
	public final void setLocalImage(boolean local) {
		// A true argument leaves any existing path as it is; it never sets one.
		if (!local) {
			this.imagePath = null;
		}
	}

	/** Starts the share unchecked and with no channel chosen. */
	public final void initDefaults() {
		this.checked = false;
		this.channel = null;
	}
}
