/*
 * Carries one removed item with its view and callback from ImportTask to GuideHandler case 1.
 */
package com.pelnevex.book.bookshelf.cover;

import android.view.View;

public final class ActionHolder {
	public ViewCallback callback;
	public BookItem item;
	public View view;
	final BookshelfGuide owner;

	protected ActionHolder(BookshelfGuide owner) {
		this.owner = owner;
	}
}
