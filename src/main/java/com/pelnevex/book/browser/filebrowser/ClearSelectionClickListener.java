/*
 * Click listener that closes the browser's popup menu and then clears the current search through
 * the FileBrowser, so both happen in one tap.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class ClearSelectionClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    ClearSelectionClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View v) {
        this.browser.popupMenu.hide();
        this.browser.clearSearch();
    }
}
