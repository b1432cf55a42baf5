package com.pelnevex.book.bookread.text;

import java.io.File;

import com.pelnevex.booklib.parser.ndb.NdbCallback;

/**
 * Opens a chapter of an NDB book once its text file is ready.
 */
public final class NdbChapterCallback extends NdbCallback<File> {

	final TextViewerActivity activity;
	private final boolean withSource;
	private final int to;
	private final int from;
	private final int index;

	NdbChapterCallback(TextViewerActivity activity, boolean withSource, int to, int from, int index) {
		this.activity = activity;
		this.withSource = withSource;
		this.to = to;
		this.from = from;
		this.index = index;
	}

	/** The chapter's number in the book. */
	public int getIndex() {
		return index;
	}

	@Override
	public void onLoaded(File chapter) {
		if (chapter == null) {
			activity.hideWaiting();
			return;
		}
		if (withSource)
			activity.openChapterWithSource(index, false, to, from);
		else
			activity.openChapter(index, false, to, from);
	}
}
