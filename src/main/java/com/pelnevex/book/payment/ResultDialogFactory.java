package com.pelnevex.book.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

/**
 * Builds the dialog that tells a purchase's result: the result's own title and message, one
 * button, and a cancel button when a cancel listener is set.
 */
final class ResultDialogFactory {
	private final Activity activity;
	private int buttonText;
	private DialogInterface.OnClickListener buttonListener;
	private DialogInterface.OnClickListener cancelListener;

	ResultDialogFactory(Activity activity) {
		this.activity = activity;
	}

	final void setButton(int textId, DialogInterface.OnClickListener listener) {
		buttonText = textId;
		buttonListener = listener;
	}

	final void setCancelListener(DialogInterface.OnClickListener listener) {
		cancelListener = listener;
	}

	/**
	 * The title falls back to titleId when the result has none.
	 */
	final DialogBuilder create(ResultMessage result, int titleId) {
		DialogBuilder builder = new DialogBuilder(activity);
		String title = result != null ? result.getTitle() : null;
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle(titleId);
		}
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			builder.setMessage(result.getMessage());
		}
		if (buttonListener != null) {
			builder.setPositiveButton(buttonText, buttonListener);
		}
		if (cancelListener != null) {
			builder.setNegativeButton(android.R.string.cancel, cancelListener);
		}
		return builder;
	}
}
