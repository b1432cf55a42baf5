package com.pelnevex.book.bookshelf;

import com.pelnevex.book.common.widget.CircleFlowIndicator;

/** The shelf's page dots count its pages. */
final class IndicatorViewFlowListener implements CircleFlowIndicator.ViewFlowListener {
	final BookShelfActivity activity;

	IndicatorViewFlowListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getPageCount() {
		return activity.tableAdapter == null ? 0 : activity.tableAdapter.getPageCount();
	}
}
