/*
 * Click handler for a shelf item's options control. It reads the BookShelfTag on the clicked view,
 * records its file and position on the activity as contextMenuTarget and pendingIndex, and then
 * shows the delete dialog. A view without such a tag, or a tag without a file, does nothing beyond
 * notifyFileChanged.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.common.widget.dialog.CommonDialog;

import java.io.File;

final class ItemOptionsClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    ItemOptionsClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.notifyFileChanged();
        Object tag = view.getTag();
        if (tag != null && (tag instanceof BookShelfTag)) {
            int pos = ((BookShelfTag) tag).getPosition();
            File file = ((BookShelfTag) tag).getFile();
            if (file != null) {
                this.activity.contextMenuTarget = file;
                this.activity.pendingIndex = pos;
                CommonDialog dialog = (CommonDialog) this.activity.createDeleteDialog();
                dialog.show();
            }
        }
    }
}
