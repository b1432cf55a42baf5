package com.pelnevex.book.bookshelf.synchro;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A one-slot queue used as a signal: release puts a token, and acquire blocks until it can take
 * one.
 */
public abstract class BlockingSignal
{

	/** signal */
	private byte[] token = new byte[0];
	private ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<byte[]>(1);
	
	
	/**
	 * Stop blocking thread
	 */
	protected final void release() {
		try {
			// Blocks while an earlier token is still untaken. An interrupt drops this release.
			queue.put(token);
		} catch (Exception e) {
			// nothing to do
		}
	}

	/**
	 * Blocking thread
	 */
	public final void acquire() {
		try {
			// An interrupt ends the wait without taking a token.
			queue.take();
		} catch (Exception e) {
			// nothing to do
		}
	}

	/**
	 * Override the following methods to implement message hooks
	 */
	public abstract void onStart();
	public abstract void onProgress(int progress);
	public abstract void onFinish();
	public abstract void onError();
}
