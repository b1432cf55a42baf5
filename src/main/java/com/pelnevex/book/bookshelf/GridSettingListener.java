package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

import com.pelnevex.book.setting.SettingManager;

/**
 * Confirms the shelf's sort and display dialog (the dialog has stored the choice): the shelf is
 * rebuilt when the choice differs from the one it was last built with (the managed dialog and this
 * listener are kept for each later opening). In edit mode the rebuilt shelf stays in edit mode.
 */
final class GridSettingListener implements DialogInterface.OnClickListener {
	final BookShelfActivity activity;
	private int sortMode;
	private int displayMode;

	GridSettingListener(BookShelfActivity activity, int sortMode, int displayMode) {
		this.activity = activity;
		this.sortMode = sortMode;
		this.displayMode = displayMode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingManager settings = SettingManager.getInstance();
		if (settings.getSortMode() != sortMode || settings.getDisplayMode() != displayMode) {
			sortMode = settings.getSortMode();
			displayMode = settings.getDisplayMode();
			activity.loadGridSettings();
			BookShelfActivity.reloadShelf(activity, true);
			// The reload puts the add cell back; in edit mode the shelf takes it out again, as
			// after a delete (afterFileOperation).
			if (activity.editMode)
				activity.enterEditMode();
		}
	}
}
