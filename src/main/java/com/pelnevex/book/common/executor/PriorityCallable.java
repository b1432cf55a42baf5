/*
 * Base for value-returning tasks that PriorityThreadPool accepts through submit(Callable); the
 * priority and sequence decide their queue order.
 */
package com.pelnevex.book.common.executor;

import java.util.concurrent.Callable;

public abstract class PriorityCallable<V> extends PriorityTask implements
		Callable<V> {

	public PriorityCallable() {
		super();
	}

	public PriorityCallable(int priority, int sequence) {
		super(priority, sequence);
	}

}
