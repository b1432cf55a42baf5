package com.pelnevex.book.zone.dragview;

import android.view.View;

/**
 * Told when the user swipes a row out of a {@link DragSortListView}; the row view is passed before
 * the row leaves the adapter.
 */
public interface DragTabListener {
	void onTabRemoved(View tab);
}
