/*
 * Click listener that calls the browser's goBack for any click on its view; SwipeTouchListener
 * calls the same method after a leftward swipe.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    RefreshClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View view) {
        this.browser.goBack();
    }
}
