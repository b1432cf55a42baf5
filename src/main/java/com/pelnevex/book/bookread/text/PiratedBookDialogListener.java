package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

/**
 * Opens a prompt with the helper's current message. OK goes to PiratedBookConfirmListener, and
 * Cancel closes the prompt.
 */
final class PiratedBookDialogListener implements View.OnClickListener{
	final PiratedBookHelper owner;
	private final Context context;
	
	PiratedBookDialogListener(PiratedBookHelper piratedBookHelper, Context context2) {
		 this.owner = piratedBookHelper;
		 this.context = context2;
	}

	@Override
	public final void onClick(View v) {
		new DialogBuilder(context)
		.setTitle(R.string.info_prompt_title)
		.setMessage(owner.message)
		.setPositiveButton(R.string.ok, new PiratedBookConfirmListener(this, context))
		.setNegativeButton(R.string.cancel,new CancelDialogListener(this))
		.show();
	}
}
