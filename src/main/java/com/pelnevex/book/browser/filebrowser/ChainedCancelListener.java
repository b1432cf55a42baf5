/*
 * Dialog button listener that cancels the dialog first and then passes the same dialog and button
 * index on to a follow-up listener when one is set.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

final class ChainedCancelListener implements DialogInterface.OnClickListener {

    /**
     * Next listener to execute.
     */
    final private DialogInterface.OnClickListener listener = null;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (null != this.listener) {
            this.listener.onClick(dialog, which);
        }
    }
}
