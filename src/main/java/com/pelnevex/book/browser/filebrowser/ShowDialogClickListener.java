/*
 * View click listener that calls popupMenu.show with the browser, then asks the browser to show
 * dialog 6020.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final FileBrowser browser;
    ShowDialogClickListener(final FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.popupMenu.show(browser);
        browser.showDialog(6020);
    }
}
