/*
 * Dialog button handler that only dismisses its dialog; FileListController uses it as Cancel on
 * the move-overwrite confirmation.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
		final FileListController owner;

		DismissClickListener(FileListController owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
