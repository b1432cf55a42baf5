/*
 * Folder-navigation callback that stores the latest path in pendingPath and, on every folder
 * change, refreshes the activity's buttons and title.
 */
package com.pelnevex.book.bookshelf;

final class FolderChangeListener implements OnFolderChangeListener {
    final BookShelfActivity activity;

    FolderChangeListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void onPathChanged(String path) {
        this.activity.pendingPath = path;
    }

    public final void onFolderChanged() {
        this.activity.updateButtonVisibility();
        this.activity.updateTitle();
    }
}
