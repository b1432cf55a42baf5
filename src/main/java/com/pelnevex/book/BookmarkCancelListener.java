package com.pelnevex.book;

import android.content.DialogInterface;

/** Closes the bookmark dialog without adding. */
final class BookmarkCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BookmarkCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
