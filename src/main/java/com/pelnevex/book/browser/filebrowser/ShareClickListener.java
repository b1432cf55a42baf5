/*
 * Click listener that launches the ServerLauncher singleton with the browser's activityRef and the
 * value 10030, then hides the popup menu.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

import com.pelnevex.miniserver.ServerLauncher;

final class ShareClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    ShareClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View v) {
        // Without an activityRef nothing happens and the menu stays open.
        if (null != this.browser.activityRef) {
            ServerLauncher.getInstance().launch(this.browser.activityRef, null, 10030);
            this.browser.popupMenu.hide();
        }
    }
}
