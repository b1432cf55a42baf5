/*
 * Dialog button handler that closes the dialog and marks the download data finished, without
 * touching the download store.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

import com.pelnevex.book.download.DownloadData;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadNdAction action;
    private final DownloadData data;

    DownloadCancelListener(DownloadNdAction action, DownloadData data) {
        this.action = action;
        this.data = data;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss() also fires any cancel listener set on the dialog.
		dialog.cancel();
		data.onDownloadFinished();
	}
}
