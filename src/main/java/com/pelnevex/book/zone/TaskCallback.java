package com.pelnevex.book.zone;

/**
 * Work and notifications of a TaskRunner: run() is the work, done on a worker thread; onComplete()
 * follows it on the main thread; onSyncDone() tells that the runner's books were synchronised.
 */
public interface TaskCallback {

	default void run() {
	}

	default void onComplete() {
	}

	default void onSyncDone() {
	}
}
