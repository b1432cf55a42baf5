package com.pelnevex.book.bookshelf.synchro;

/**
 * One run of the cloud shelf sync: phase 0 sends the shelf, phase 1 fetches it. Its progress goes
 * to the listener and to {@link SyncManager}.
 */
final class SyncSession {

	int phase;
	BlockingSignal progressListener;

	static void notifyStarted() {
		SyncManager.startSync();
	}

	static void notifyFinished() {
		SyncManager.finishSync();
	}
}
