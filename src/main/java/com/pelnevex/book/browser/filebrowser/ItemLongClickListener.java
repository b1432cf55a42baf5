/*
 * Long-press handler for list items. It hides the keyboard and refuses with a toast while a
 * bookshelf sync runs. Otherwise it records the pressed position and opens the item menu.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    ItemLongClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consume = true;

        // Hide the soft input.
        ViewUtils.hideSoftInput(this.browser);

        if (SyncManager.isSyncing()) {
            ToastUtil.showToast(2131362570);
        } else {
            // The click that fires after this long press finds pendingRefresh set, so
            // ItemClickListener only clears the flag instead of opening the item.
            this.browser.pendingRefresh = true;
            // No menu is shown once hasLoaded is set, or for row 0 when the current folder fails
            // isBrowsableDirectory.
            if (this.browser.hasLoaded || ((0 == position) && !FileBrowserHelper.isBrowsableDirectory(this.browser.currentDir))) {
                consume = false;
            } else {
                this.browser.selectedIndex = position;
                FileBrowser.showItemMenu(this.browser);
                consume = false;
            }
        }
        // Only the sync case returns true; every other path returns false and lets the item click
        // fire too.
        return consume;
    }
}
