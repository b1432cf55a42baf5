/*
 * Handles the search button on the reading screen. It validates the keyword typed in the edit
 * text, then either repeats a search for the same key, or resets state and starts a new search via
 * refreshLocalBook. For a new search it opens or repositions the book source at the panel's start
 * position first. It reads and writes many TextViewerActivity fields directly (bookKey,
 * currentChapter, bookSource, startTime, pageCount, chapterOpened), so the order of steps matters.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;

import java.io.IOException;

/**
 * 查询按钮点击响应
 * 
 *
 */
final class SearchClickListener implements View.OnClickListener {
	final TextViewerActivity activity;

	SearchClickListener(TextViewerActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored while the text panel is busy.
		if (activity.textDraw.isBusy()) {
			return;
		}
		// With the menu showing, the previous key, highlights and selection are cleared, so the
		// same-key branch below cannot match.
		if (activity.menuShowing) {
			activity.bookKey = null;
			activity.textDraw.clearHighlights();
			activity.textDraw.clearSelection();
			activity.textDraw.invalidate();
			activity.currentChapter = 0;
		}
		ViewUtils.hideSoftInput(activity.editText);
		String keyword = activity.editText.getText().toString();
		boolean check = false;
		// Empty input leaves check false with no message.
		if (keyword == null || keyword.length() == 0) {
			check = false;
		} else if (keyword.length() > 10) {
			Toast.makeText(activity.getApplicationContext(), 
					activity.resources
					.getString(R.string.error_tip_exceedskeyword),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else {
			int i = 0;
			int length = keyword.length();
			// ASCII中只允许字母和数字，非ASCII字符均允许
			for (; i < length; i++) {
				char c = keyword.charAt(i);
				if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
						|| (c >= 'A' && c <= 'Z') || c >= 128) {
					check = true;
				} else {
					Toast.makeText(
							activity.getApplicationContext(),
							activity.resources
							.getString(R.string.error_tip_illegalcharacters),
							Toast.LENGTH_SHORT).show();
					check = false;
					break;
				}
			}
		}
		if (check) {
			// With the same key and night mode off, the search is repeated without touching the
			// source or chapter.
			if (!activity.nightMode && activity.bookKey != null
					&& activity.bookKey.equals(keyword)) {
				activity.chapterOpened = true;
				activity.refreshLocalBook();
			} else {
				// A new search clears nightMode and refreshes the layout before anything else.
				activity.nightMode = false;
				activity.refreshViewerLayout();
				// A non-zero chapter releases the book and goes back to chapter 0.
				if (activity.currentChapter != 0) {
					activity.releaseBook();
					activity.currentChapter = 0;
				}
				activity.bookKey = keyword.trim();
				activity.startTime = activity.textDraw.getStartPosition();
				// pageCount is taken from the panel only while it is still 0.
				if (activity.pageCount == 0) {
					activity.pageCount = activity.textDraw
							.getPageCount();
				}
				// The source is opened lazily, else moved to startTime; an open error drops the
				// source and stops the search, seek errors are logged only.
				if (activity.bookSource == null) {
					activity.bookSource = new FileCodeHelper(
							activity.bookFile, activity.startTime);
					try {
						activity.bookSource.open();
					} catch (IOException e) {
						Logger.e(e);
						activity.bookSource = null;
						activity.bookKey = null;
						return;
					}
				} else {
					try {
						activity.bookSource.seek(activity.startTime, 
								true);
					} catch (IOException e) {
						Logger.e(e);
					}
				}
				if (!activity.bookKey.equals("")) {
					activity.chapterOpened = true;
					activity.refreshLocalBook();
				}
			}
			// The search panel hides after every valid keyword, except when opening the source
			// fails.
			activity.hideSearchPanel();
		}
	}
}
