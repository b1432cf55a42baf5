/*
 * Main-thread dispatcher for bookshelf UI work, keyed by message.what. It covers current-page
 * refreshes, loading search results or a folder into the list panel, full reloads, cell updates,
 * leaving edit mode and a resume-time update. what=7 and unknown codes go to the base Handler.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class ShelfMessageHandler extends Handler {
    final BookShelfActivity activity;

    ShelfMessageHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        ListView listView;
        switch (message.what) {
            case 0:
                this.activity.refreshCurrentPage();
                return;
            case 1:
                // obj must be a File[]; the list adapter is cleared before those files are loaded
                // against currentFolder.
                listView = (ListView) this.activity.searchPanel.findViewById(R.id.filelist_control);
                File[] files = (File[]) message.obj;
                this.activity.listAdapter.clear();
                this.activity.listAdapter.loadFiles(listView, this.activity.currentFolder, files);
                return;
            case 2:
                this.activity.reloadFiles();
                this.activity.showPage(this.activity.viewPager.getCurrentItem());
                this.activity.updateButtonVisibility();
                return;
            case 3:
                this.activity.refreshCurrentPage();
                return;
            case 4:
                listView = (ListView) this.activity.searchPanel.findViewById(R.id.filelist_control);
                // pendingPath, which FolderChangeListener sets, must be non-null here, because new
                // File(null) throws NullPointerException.
                File file = new File(this.activity.pendingPath);
                this.activity.listAdapter.bindListView(listView, file);
                listView.requestLayout();
                return;
            case 5:
                BookShelfActivity.reloadShelf(this.activity, false);
                return;
            case 6:
                this.activity.updateCells();
                return;
            case 7:
            default:
                super.handleMessage(message);
                return;
            case 8:
                this.activity.exitEditMode();
                return;
            case 9:
                Logger.e("bookshelf on Resume update ... ");
                // Runs only in grid mode with an adapter. Outside edit and move mode, and with a
                // file browser present, it reloads the shelf and passes whether the grid settings
                // changed. Move mode only refreshes the page, and edit mode does nothing.
                if (this.activity.tableAdapter != null && !this.activity.isListMode) {
                    if (!this.activity.editMode && !this.activity.isListMode && !this.activity.moveMode && this.activity.fileBrowser != null) {
                        BookShelfActivity.reloadShelf(this.activity, BookShelfActivity.gridSettingsChanged(this.activity));
                        return;
                    } else if (this.activity.moveMode) {
                        this.activity.refreshCurrentPage();
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
