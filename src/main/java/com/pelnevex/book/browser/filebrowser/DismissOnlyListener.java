/*
 * Dialog button listener that closes its dialog with dismiss for any button, leaving browser state
 * untouched even though it keeps a FileBrowser reference.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    DismissOnlyListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
