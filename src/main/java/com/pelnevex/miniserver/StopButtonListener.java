/*
 * Click handler for the transfer screen's action button; it sends the click to stopAndExit, the
 * same path the back key takes.
 */
package com.pelnevex.miniserver;

import android.view.View;

final class StopButtonListener implements View.OnClickListener {
    final FileTransferActivity activity;

    StopButtonListener(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.stopAndExit();
    }
}
