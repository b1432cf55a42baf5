/*
 * Refreshes the layout's data on click, passing true then false to refreshData.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

final class StyleRefreshClickListener implements View.OnClickListener {
	StyleRefreshClickListener(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onClick(View view) {
		this.layout.refreshData(true, false);
	}
}
