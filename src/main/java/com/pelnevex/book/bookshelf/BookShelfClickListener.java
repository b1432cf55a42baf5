/*
 * Click handler that acts as a back or dismiss action driven by the host activity's mode flags.
 * When search is active but its bar is hidden, it leaves edit mode, resets the search in move or
 * list-navigation mode, or steps up one folder level. Otherwise it unblocks touch, hides the
 * keyboard and the search bar, and gives focus back to the shelf.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class BookShelfClickListener implements View.OnClickListener {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfClickListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The whole action runs only when ViewUtils.isClickAllowed accepts this view's hash code
		// with 2000.
		if (ViewUtils.isClickAllowed(view.hashCode(), 2000)) {
			if (activity.searchActive && !activity.isSearchVisible()) {
				if (activity.editMode) {
					activity.exitEditMode();
				} else if (!activity.isListMode && activity.moveMode || activity.isListMode && activity.listNavigating) {
					activity.searchText = "";
					activity.hideSearchBar();
					activity.updateButtonVisibility();
					activity.requestRedraw();
					// List mode rebinds the result list to listRoot and refills the input with the
					// cleared text. Grid mode instead leaves move mode and posts message 2 to
					// moduleHandler.
					if (activity.isListMode) {
						ListView lv = (ListView) activity.searchPanel.findViewById(R.id.book_search_result_list);
						activity.listAdapter.setRootMode(false);
						activity.listAdapter.bindListView(lv, activity.listRoot);
						activity.listNavigating = false;
						EditText input = (EditText) activity.searchPanel.findViewById(R.id.search_input);
						input.setText(activity.searchText);
					} else {
						activity.moveMode = false;
						activity.moduleHandler.sendEmptyMessage(2);
					}
				} else if (activity.listNavigating && activity.isListMode) {
					activity.searchText = "";
					activity.listNavigating = false;
					ListView lv = (ListView) activity.searchPanel.findViewById(R.id.book_search_result_list);
					activity.listAdapter.setRootMode(false);
					activity.listAdapter.bindListView(lv, activity.listRoot);
				} else if (activity.isListMode) {
					if (!activity.listAdapter.isAtRoot()) {
						activity.listAdapter.navigateUp();
					}
				} else if (!activity.atLibraryRoot) {
					activity.handler.sendEmptyMessage(0);
				}
			} else {
				activity.touchBlocked = false;
				ViewUtils.hideSoftInput(activity.hostActivity);
				activity.hideSearchBar();
				activity.requestShelfFocus();
			}
		}
	}
}
