/*
 * Accepts only PriorityRunnable or PriorityCallable work. Each submit wraps the task in a
 * PriorityFuture and passes it to execute, so the queue orders waiting work by priority and
 * sequence. cancelByPriority and cancelAll walk the queue and run the onCancel hook of each
 * matching task. They cancel a future only if it could still be removed from the queue.
 */
package com.pelnevex.book.common.executor;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPool extends ThreadPoolExecutor {

	public PriorityThreadPool(int corePoolSize, int maximumPoolSize,
			TimeUnit unit, PriorityBlockingQueue<Runnable> queue,
			ThreadFactory threadFactory) {
		// The keep-alive is fixed at 10 of the given unit, for threads above the core size.
		super(corePoolSize, maximumPoolSize, 10, unit, queue, threadFactory);
	}

	public final Future<?> submit(Runnable task) {
		if (task == null) {
			throw new NullPointerException();
		}

		// Rejecting other tasks keeps every queued entry a PriorityFuture that the queue can
		// compare.
		if (!(task instanceof PriorityRunnable)) {
			throw new IllegalArgumentException();
		}

		RunnableFuture f = new PriorityFuture((PriorityRunnable) task, null);
		execute(f);
		return f;
	}

	public final <T> Future<T> submit(Runnable task, T result) {
		if (task == null) {
			throw new NullPointerException();
		}
		if (!(task instanceof PriorityRunnable)) {
			throw new IllegalArgumentException();
		}
		RunnableFuture f = new PriorityFuture((PriorityRunnable) task, result);
		execute(f);
		return f;
	}

	public final <T> Future<T> submit(Callable<T> task) {
		if (task == null) {
			throw new NullPointerException();
		}

		if (!(task instanceof PriorityCallable)) {
			throw new IllegalArgumentException();
		}

		RunnableFuture<T> f = new PriorityFuture<T>((PriorityCallable<T>) task);
		execute(f);
		return f;
	}

	public final void cancelByPriority(int priority) {
		// The instanceof check also fails on null, so the pool returns early when there is no
		// queue or the queue is not a priority queue.
		BlockingQueue<Runnable> queue = super.getQueue();
		if (queue == null || !(queue instanceof PriorityBlockingQueue)) {
			return;
		}

		Runnable r;
		Iterator<Runnable> iterator = queue.iterator();
		if (iterator != null) {
			PriorityFuture f;
			while (iterator.hasNext()) {
				r = iterator.next();
				if (r == null) {
					continue;
				}

				if (r instanceof PriorityFuture) {
					f = (PriorityFuture) r;
					if (f.getPriority() == priority) {
						f.cancelTask();
						// remove returns false when a worker has already taken the task, but
						// onCancel has run by then anyway. cancel(false) does not interrupt
						// running threads.
						if (remove(f)) {
							f.cancel(false);
						}
					}
				}
			}
		}
	}

	public final void cancelAll() {
		BlockingQueue<Runnable> queue = super.getQueue();
		if (queue == null || !(queue instanceof PriorityBlockingQueue)) {
			return;
		}

		Runnable r;
		Iterator<Runnable> iterator = queue.iterator();
		if (iterator != null) {
			PriorityFuture f;
			while (iterator.hasNext()) {
				r = iterator.next();
				if (r == null) {
					continue;
				}

				if (r instanceof PriorityFuture) {
					f = (PriorityFuture) r;
					f.cancelTask();
					if (remove(f)) {
						f.cancel(false);
					}
				}
			}
		}
	}
}
