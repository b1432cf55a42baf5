/*
 * Background job for DrawableLoader: on a pool thread it runs the blocking loadDrawable, posts the
 * result as a NetClient message with what 2220 to the loader's handler, and returns it to the
 * Future.
 */
package com.pelnevex.book.common.image;

import android.graphics.drawable.Drawable;

final class DrawableTask extends PullTask {

	private final String url;

	private final int defaultId;

	private final int position;

	private final String tag;

	final DrawableLoader loader;

	DrawableTask(DrawableLoader loader, int priority, PullListener listener, final int position,
			final String tag, String url, int defaultId) {
		super(priority, listener);
		this.loader = loader;

		this.position = position;
		this.tag = tag;
		this.url = url;
		this.defaultId = defaultId;
	}

	@Override
	public final Drawable call() {
		Drawable drawable = loader.loadDrawable(tag, url, defaultId);
		// The listener is read when the message is posted, so after onCancel the message carries
		// null and handleMessage skips it.
		loader.obtainMessage(2220,
				new NetClient(position, drawable, tag, url, getListener())).sendToTarget();
		return drawable;
	}

}
