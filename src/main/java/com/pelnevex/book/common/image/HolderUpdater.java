/*
 * PullListener that DrawableLoader attaches to a holder's load: on the loader's handler thread it
 * takes the group of ViewHolders waiting on the loaded key and paints the views still showing that
 * URL.
 */
package com.pelnevex.book.common.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pelnevex.book.zone.personal.adapter.ViewHolder;

import java.util.HashSet;

final class HolderUpdater implements PullListener {

	private final String tag;

	final DrawableLoader loader;

	private final boolean isBackground;

	HolderUpdater(DrawableLoader loader, final String tag, final boolean isBackground) {
		this.loader = loader;
		this.tag = tag;
		this.isBackground = isBackground;
	}

	@Override
	public final void onPulled(final int position, final Drawable drawable, final String url) {
		// A null drawable or an empty url does nothing at all.
		if (drawable != null && !TextUtils.isEmpty(url)) {
			final String key = loader.cacheKey(tag, url);

			// Removing the group lets the next loadInto for this key start a fresh load.
			final HashSet<ViewHolder> holders = loader.pendingHolders.remove(key);
			if (holders != null && !holders.isEmpty()) {
				for (ViewHolder holder : holders) {
					// A holder whose imageUrl no longer matches now shows another image and is
					// skipped.
					if (holder != null && holder.imageView != null && url.equals(holder.imageUrl)) {
						if (holder.absListView != null) {
							int first = holder.absListView.getFirstVisiblePosition();
							int last = holder.absListView.getLastVisiblePosition();
							// Rows outside the visible range are not painted; with first 3 and
							// last 8, position 10 is skipped, but its pullDrawableListener below
							// still gets the drawable.
							if (holder.position >= first && holder.position <= last) {
								DrawableLoader.applyDrawable(holder, drawable, isBackground);
							}
						} else {
							DrawableLoader.applyDrawable(holder, drawable, isBackground);
						}

						if (holder.pullDrawableListener != null) {
							holder.pullDrawableListener.onPulled(holder.position,
									drawable.mutate(), holder.imageUrl);
						}
					}
				}
			}
		}
	}
}
