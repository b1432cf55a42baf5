/*
 * Click listener that sends every click on its view to the owning FileBrowser's navigateUp. The
 * clicked view is not read, so any view it is attached to acts the same.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class BrowseActionClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    BrowseActionClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View v) {
        this.browser.navigateUp();
    }
}
