/*
 * Once an action is confirmed, asks the layout to request data from the action's URL, carrying the
 * stored request, the action's values as ContentValues, the refresh and splash flags and the
 * latch.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.zone.ndaction.ActionConfirmListener;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

import java.util.concurrent.CountDownLatch;

final class StyleDataTaskCallback implements ActionConfirmListener {
	StyleDataTaskCallback(StyleLayout styleLayout,
			StylePageRequest latestDataRequest, boolean refresh, boolean showSplash,
			CountDownLatch latch) {
		this.layout = styleLayout;
		this.request = latestDataRequest;
		this.refresh = refresh;
		this.showSplash = showSplash;
		this.latch = latch;
	}

	final StyleLayout layout;
	private final StylePageRequest request;
	private final boolean refresh;
	private final boolean showSplash;
	private final CountDownLatch latch;

	@Override
	public final boolean confirmAction(int feedback, NdActionUrl action) {
		if (action != null)
			this.layout.requestData(feedback, action.getUrl(),
					this.request, action.toContentValues(), this.refresh,
					this.showSplash, this.latch);
		// Returns true whether or not an action was given; a null action requests nothing.
		return true;
	}
}
