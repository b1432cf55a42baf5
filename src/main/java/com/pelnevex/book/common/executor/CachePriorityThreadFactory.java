/*
 * Builds the cache pool's threads, naming each "Cache Priority #" plus an atomic counter that
 * starts at 1 and rises by one per thread, so each name is distinct.
 */
package com.pelnevex.book.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class CachePriorityThreadFactory implements ThreadFactory {
	private final AtomicInteger mThreadNumber;
	final PriorityExecutors owner;

	CachePriorityThreadFactory(PriorityExecutors executors) {
		owner = executors;
		mThreadNumber = new AtomicInteger(1);
	}

	public final Thread newThread(Runnable r) {
		return new Thread(r, "Cache Priority #"
				+ mThreadNumber.getAndIncrement());
	}
}
