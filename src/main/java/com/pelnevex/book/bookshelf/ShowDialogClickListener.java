/*
 * Click handler that asks the activity to show its managed dialog with id 3100.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    ShowDialogClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.showDialog(3100);
    }
}
