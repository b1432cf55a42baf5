/*
 * Negative-button handler for the delete confirmation; its onClick does nothing and the stored
 * owner is never read.
 */
package com.pelnevex.book.bookshelf.cover;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final BookshelfGuide owner;

	CancelClickListener(BookshelfGuide owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
