package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * OK on the piracy notice: opens the link the notice came with, where the book can be read
 * legally.
 */
final class PiratedBookConfirmListener implements DialogInterface.OnClickListener {

	final PiratedBookDialogListener owner;
	private final Context context;

	PiratedBookConfirmListener(PiratedBookDialogListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String link = owner.owner.link;
		if (!TextUtils.isEmpty(link)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
