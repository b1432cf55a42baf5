package com.pelnevex.book.browser.sort;

import java.util.Comparator;

/** An order of the entries of a file listing (files, shelf items, archive entries). */
public interface FileSortComparator<T> extends Comparator<T> {

	/** Drops what the comparator cached. */
	void reset();

	void setQdoPriority(Boolean val);

	/** Whether the folder sorted is a storage root; no order here depends on it. */
	default void setRootFlag(Boolean root) {
	}

	default void release() {
		reset();
	}
}
