package com.pelnevex.book.share;

import com.pelnevex.book.channel.ChannelListener;

/**
 * Gives the messaging app the share text, made up as for mail.
 */
final class ShareMenuSmsListener implements ChannelListener {
	final ShareMenuActivity activity;

	ShareMenuSmsListener(ShareMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getMessage() {
		ShareMenuActivity.appendSuffix(activity.shareData);
		return activity.shareData.getUrl();
	}
}
