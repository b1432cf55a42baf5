/*
 * Dialog button listener whose click does nothing; the browser reference it stores is not read
 * here.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final FileBrowser browser;
    NoOpClickListener(final FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
