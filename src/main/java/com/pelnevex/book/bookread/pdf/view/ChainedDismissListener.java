/*
 * Dialog button listener that first dismisses the dialog, then forwards the click, with the same
 * dialog and button, to the wrapped listener if one was given.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.content.DialogInterface;

import com.pelnevex.book.OpenFileActivity;

final class ChainedDismissListener implements DialogInterface.OnClickListener {
	private final DialogInterface.OnClickListener listener;
	private final Context context;

	ChainedDismissListener(DialogInterface.OnClickListener listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(dialog, which);
		} else {
			// With no wrapped listener, the click instead finishes the context when it is an
			// OpenFileActivity; otherwise nothing more happens after the dismiss.
			if (context != null && context instanceof OpenFileActivity) {
				((OpenFileActivity) context).finish();
			}
		}
	}
}
