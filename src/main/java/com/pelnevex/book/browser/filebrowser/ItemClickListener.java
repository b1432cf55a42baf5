package com.pelnevex.book.browser.filebrowser;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    ItemClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that follows a long press only clears pendingRefresh, so the long press does not
        // also open the item.
        if (this.browser.pendingRefresh) { // Just clear pending refresh flag.
            this.browser.pendingRefresh = false;
        } else if (!this.browser.busy) { // Ignore clicks while the list is loading.
            // Clears any long-press selection before opening.
            this.browser.selectedIndex = -1;
            FileBrowser.handleItemClick(this.browser, position);
        }
    }
}
