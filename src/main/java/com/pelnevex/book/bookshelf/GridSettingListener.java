package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

import com.pelnevex.book.setting.SettingManager;

/**
 * Confirms the shelf's sort and display dialog (the dialog has stored the choice): the shelf is
 * rebuilt when the choice differs from the one it was opened with.
 */
final class GridSettingListener implements DialogInterface.OnClickListener {
	final BookShelfActivity activity;
	private final int sortMode;
	private final int displayMode;

	GridSettingListener(BookShelfActivity activity, int sortMode, int displayMode) {
		this.activity = activity;
		this.sortMode = sortMode;
		this.displayMode = displayMode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingManager settings = SettingManager.getInstance();
		if (settings.getSortMode() != sortMode || settings.getDisplayMode() != displayMode) {
			activity.loadGridSettings();
			BookShelfActivity.reloadShelf(activity, true);
		}
	}
}
