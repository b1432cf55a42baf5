/*
 * Dialog button listener that dismisses its dialog whichever button was pressed and makes no other
 * change to the FileBrowser it holds.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    DismissDialogListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
