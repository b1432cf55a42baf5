/*
 * Item listener for the file operation dialogs. It clears pendingRefresh, dismisses the browser's
 * action dialog, then either opens an input dialog or runs the chosen action.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import com.pelnevex.book.R;

final class OptionDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Save current operation ID of this option.
     */
    final private int optionId;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    OptionDialogListener(FileBrowser instance, int id) {
        this.browser = instance;
        this.optionId = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.browser.pendingRefresh = false;
        if (null != this.browser.actionDialog) {
            this.browser.actionDialog.dismiss();
        }
        // For the fileoperations_2 list, any row opens the input dialog from buildInputDialog and
        // which is ignored.
        if (R.array.fileoperations_2 == this.optionId) {
            this.browser.buildInputDialog().show();
        } else {
            // Other lists map the dialog id and the tapped row to one action index, which
            // performAction then runs.
            int resolvedId = FileBrowser.toActionIndex(this.optionId, which);
            FileBrowser.performAction(this.browser, resolvedId);
        }
    }
}
