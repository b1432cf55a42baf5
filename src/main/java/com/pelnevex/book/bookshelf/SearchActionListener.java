package com.pelnevex.book.bookshelf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The search key of the list mode's search box searches the shelf for its text. */
final class SearchActionListener implements TextView.OnEditorActionListener {
	final BookShelfActivity activity;

	SearchActionListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL) {
			activity.gridHandler.sendMessage(activity.gridHandler.obtainMessage(1, v.getText().toString()));
			return true;
		}
		return false;
	}
}
