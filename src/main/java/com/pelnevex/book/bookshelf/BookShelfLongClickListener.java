/*
 * Long-press handler that enters edit mode unless a sync is running, in which case it shows a
 * toast instead.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.ToastUtil;

/**
 * 长按进入编辑模式。
 */
final class BookShelfLongClickListener implements View.OnLongClickListener {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfLongClickListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Entering edit mode returns false, so the long press is not consumed; only the syncing
		// branch returns true.
		boolean consumed = false;
		if (!SyncManager.isSyncing()) {
			if (!activity.editMode) {
				// A BookShelfImageView has its effect switched off and is redrawn before edit mode
				// begins.
				if (v instanceof BookShelfImageView) {
					((BookShelfImageView) v).setEffect(false);
					v.invalidate();
				}
				activity.enterEditMode();
			}
		} else {
			ToastUtil.show(R.string.sync_operated);
			consumed = true;
		}
		return consumed;
	}
}
