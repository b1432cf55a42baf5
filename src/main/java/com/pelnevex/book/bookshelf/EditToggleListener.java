/*
 * Click listener that toggles the shelf's edit state: while editMode is set it calls exitEditMode,
 * otherwise it dispatches tab action 2 to the activity.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

final class EditToggleListener implements View.OnClickListener {
    final BookShelfActivity activity;

    EditToggleListener(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.editMode) {
            this.activity.exitEditMode();
        } else {
            this.activity.dispatchTabAction(2);
        }
    }
}
