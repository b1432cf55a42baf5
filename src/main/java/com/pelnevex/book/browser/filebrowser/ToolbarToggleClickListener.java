/*
 * Click listener that toggles the browser's popup menu: a click while the menu is showing hides
 * it, otherwise it is shown with the browser passed to show.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class ToolbarToggleClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    ToolbarToggleClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View v) {
        if (this.browser.popupMenu.isShowing()) {
            this.browser.popupMenu.hide();
        } else {
            this.browser.popupMenu.show(this.browser);
        }
    }
}
