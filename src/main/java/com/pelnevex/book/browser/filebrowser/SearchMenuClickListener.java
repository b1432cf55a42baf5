package com.pelnevex.book.browser.filebrowser;

import android.view.View;

/**
 * The popup menu's search entry: closes the menu and asks what to search for (by name, which
 * opens the search bar, or a type of book).
 */
final class SearchMenuClickListener implements View.OnClickListener {
    final FileBrowser browser;

    SearchMenuClickListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.popupMenu.hide();
        FileBrowser.showSortDialog(browser);
    }
}
