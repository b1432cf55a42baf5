/*
 * Wraps a PriorityTask in a FutureTask, so the pool's priority queue can order it and cancel it by
 * the task's priority.
 */
package com.pelnevex.book.common.executor;

import java.util.concurrent.FutureTask;

public final class PriorityFuture<V> extends FutureTask<V> implements
		Comparable {
	private PriorityTask task;

	public PriorityFuture(PriorityCallable<V> callable) {
		super(callable);
		task = callable;
	}

	public PriorityFuture(PriorityRunnable runnable, V result) {
		super(runnable, result);
		task = runnable;
	}

	public final int getPriority() {
		return task != null ? task.getPriority() : 0;
	}

	public final void cancelTask() {
		if (task != null) {
			task.onCancel();
		}
	}

	/**
	 * Higher priority sorts first through PriorityTask.compareWith; once done() clears task, every
	 * comparison returns 0.
	 */
	public final int compareTo(Object another) {
		int re = 0;
		PriorityFuture f = (PriorityFuture) another;
		if (this == f) {
			return re;
		}

		if (f == null) {
			return -1;
		}

		if (task != null && f.task != null) {
			re = task.compareWith(f.task);
		}
		return re;
	}

	/**
	 * Drops the task reference on completion; after that getPriority returns 0 and cancelTask does
	 * nothing.
	 */
	@Override
	protected final void done() {
		super.done();
		task = null;
	}
}
