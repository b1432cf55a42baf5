/*
 * Dialog click handler that, for whichever button is clicked, starts an OpenPdfTask for the stored
 * path and keeps that task in the activity's openPdfTask field.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

final class ConfirmOpenListener implements DialogInterface.OnClickListener {
    private final String path;
    final BookShelfActivity activity;

    ConfirmOpenListener(BookShelfActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openPdfTask = new OpenPdfTask(this, this.path);
        this.activity.openPdfTask.execute(new Integer[0]);
    }
}
