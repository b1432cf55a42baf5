/*
 * Applies loaded style data to the layout, pops the layout's history state, and asks for a fresh
 * load when the request is overdue or the load failed, handing the same latch on. Both paths
 * synchronize on this callback, so a load and an error are never applied at the same time.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.util.concurrent.CountDownLatch;

final class StyleDataLoadCallback implements LoadListener {
	StyleDataLoadCallback(StyleLayout styleLayout, CountDownLatch latch) {
		this.layout = styleLayout;
		this.latch = latch;
	}

	final StyleLayout layout;
	private CountDownLatch latch;

	@Override
	public final void onPulled(int dataId, Object data, PullRequest request) {
		// The data is cast to NdStyleFormData without a type check.
		applyData((NdStyleFormData) data, request);
	}

	private synchronized void applyData(NdStyleFormData data, PullRequest request) {
		this.layout.onDataLoaded(data, request);
		this.layout.popHistoryState();
		
		if (request != null && request.isOverdue)
			this.layout.refreshDataAndWait(true, false, this.latch);
	}

	@Override
	public final synchronized void onError(int errorCode, int dataId,
			PullRequest request) {
		this.layout.popHistoryState();
		this.layout.refreshDataAndWait(true, false, this.latch);
	}
}
