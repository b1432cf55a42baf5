/*
 * Finishes a page load: on success it refreshes the footer only if the loaded page info is still
 * the layout's current one, and clears pendingReset so scrolling may load again. Failure shows a
 * toast and leaves pendingReset set.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleResultListener;

final class StyleLoadListener implements StyleResultListener {
	StyleLoadListener(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onSuccess(StylePagination pageInfo) {
		if (pageInfo == this.layout.pageInfo)
			this.layout.updateFooterView(pageInfo);
		this.layout.pendingReset = false;
	}

	@Override
	public final void onFailure(StylePagination pageInfo) {
		ToastUtil.show(R.string.loadStyleFailed);
	}
}
