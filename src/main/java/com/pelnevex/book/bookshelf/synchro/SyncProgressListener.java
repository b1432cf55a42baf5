/*
 * Forwards transfer callbacks: start and completion go to SyncSession's static notifiers, and
 * progress goes to the session's listener.
 */
package com.pelnevex.book.bookshelf.synchro;

import com.pelnevex.book.transfer.TransferCallback;

/**
 * Adapter of progress listeners.
 */
final class SyncProgressListener implements TransferCallback {

	final SyncSession owner;

	SyncProgressListener(SyncSession session) {
		owner = session;
	}

	@Override
	public final void onStart() {
		SyncSession.notifyStarted();
	}

	@Override
	public final void onProgress(int progress) {
		if (owner.progressListener != null) {
			// A nonzero phase maps progress into 50 to 100, so 40 becomes 70.
			owner.progressListener.onProgress(owner.phase != 0 ? ((int) (50.0F * progress / 100.0F) + 50) : progress);
		}
	}

	@Override
	public final void onComplete() {
		SyncSession.notifyFinished();
	}
}
