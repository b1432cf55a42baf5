/*
 * Long-press handler for the file list. It closes the soft keyboard and refuses with a toast while
 * a sync runs. Otherwise it stores the pressed position in the controller and shows the long-press
 * menu.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

/**
 * The listener class for handling item long-click event.
 */
final class FileLongClickListener implements AdapterView.OnItemLongClickListener {
		final FileListController owner;

		FileLongClickListener(FileListController owner) {
			this.owner = owner;
		}

		@Override
		public final boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			ViewUtils.closeInput(owner.activity);
			boolean r = true;
			if (SyncManager.isSyncing()) {
				ToastUtil.showRes(R.string.sbuy0512024);
			} else {
				// longPressPos must be set before showLongClickMenu, which resolves the row from
				// it.
				owner.longPressed = true;
				owner.longPressPos = position;
				owner.showLongClickMenu();
				// After showing the menu it returns false, so the long press is reported as not
				// consumed; while syncing it returns true.
				r = false;
			}
			return r;
		}
	}
