/*
 * Dialog button handler that discards a download by closing the dialog, setting the data's
 * priority to 2, removing it from the download store and then marking it finished.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.download.DownloadData;

final class DownloadDiscardListener implements DialogInterface.OnClickListener {
    final DownloadNdAction action;
    private final DownloadData data;

    DownloadDiscardListener(DownloadNdAction action, DownloadData data) {
        this.action = action;
        this.data = data;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The priority is set before removal, so the data handed to the store already carries
		// priority 2.
		data.setPriority(2);
		DownloadStore.remove(action.getActivity(), data);
		data.onDownloadFinished();
	}
}
