/*
 * Dialog button listener that dismisses its dialog when clicked, whichever button was pressed; the
 * adapter passed in is only stored.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final FileGridAdapter adapter;

    CancelClickListener(FileGridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
