/*
 * Dismiss listener that clears the browser's pendingRefresh flag whenever the dialog closes, so
 * the next item tap is handled rather than swallowed by ItemClickListener.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class DismissStateListener implements DialogInterface.OnDismissListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    DismissStateListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.browser.pendingRefresh = false;
    }
}
