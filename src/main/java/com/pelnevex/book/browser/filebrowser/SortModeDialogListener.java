/*
 * Choice listener that enters search mode with the tapped row as sortIndex. Row 0 opens the search
 * field, since sortIndex 0 lists by name match against the typed text. Any other row posts 7030 to
 * reload from the storage root with that index's filter.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class SortModeDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    SortModeDialogListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.browser.searchMode = true;
        this.browser.sortIndex = which;
        if (0 == which) {
            FileBrowser.showSearch(this.browser);
        } else {
            this.browser.messageHandler.sendEmptyMessage(7030);
        }
    }
}
