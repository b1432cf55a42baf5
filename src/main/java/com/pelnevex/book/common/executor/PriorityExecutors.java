/*
 * Holds one process-wide set of three priority pools, for cache, data and drawable work. The set
 * is built once, through the holder class. Callers fetch a pool to submit PriorityRunnable or
 * PriorityCallable tasks. The cancel methods drop queued tasks of one priority from one pool, or
 * drop every queued task from all three pools.
 */
package com.pelnevex.book.common.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PriorityExecutors {

	/**
	 * 获取单例。
	 * 
	 */
	public static PriorityExecutors getInstance() {
		return PriorityExecutorsHolder.instance;
	}

	private PriorityThreadPool priorityPool;
	private PriorityThreadPool dataPool;
	private PriorityThreadPool drawablePool;

	/**
	 * 创建缓存、数据和图片三个线程池。由{@link #getInstance()}使用。
	 * 
	 */
	PriorityExecutors() {
		// Each queue is a PriorityBlockingQueue with a null comparator, so it orders the queued
		// PriorityFuture objects by their own compareTo; the capacity of 10 is only an initial
		// size. The arguments are core threads, maximum threads and the time unit for the
		// keep-alive.
		priorityPool = new PriorityThreadPool(3, 15, TimeUnit.SECONDS,
				new PriorityBlockingQueue(10, null),
				new CachePriorityThreadFactory(this));
		dataPool = new PriorityThreadPool(5, 15, TimeUnit.SECONDS,
				new PriorityBlockingQueue(10, null),
				new DataPriorityThreadFactory(this));
		// The drawable pool has 5 core threads, with 128 as its maximum.
		drawablePool = new PriorityThreadPool(5, 128, TimeUnit.SECONDS,
				new PriorityBlockingQueue(10, null),
				new DrawablePriorityThreadFactory(this));
	}

	public final PriorityThreadPool getPriorityPool() {
		return priorityPool;
	}

	public final PriorityThreadPool getDataPool() {
		return dataPool;
	}

	public final PriorityThreadPool getDrawablePool() {
		return drawablePool;
	}

	/**
	 * 删除指定优先级缓存的任务。
	 * 
	 * @see PriorityThreadPool#cancelByPriority(int)
	 */
	public final void cancelPriority(int priority) {
		// The null check keeps the call harmless; the constructor always sets the pool.
		if (priorityPool != null) {
			priorityPool.cancelByPriority(priority);
		}
	}

	/**
	 * 删除指定优先级数据任务。
	 * 
	 * @see PriorityThreadPool#cancelByPriority(int)
	 */
	public final void cancelData(int priority) {
		if (dataPool != null) {
			dataPool.cancelByPriority(priority);
		}
	}

	/**
	 * 删除指定优先级图片任务。
	 * 
	 * @see PriorityThreadPool#cancelByPriority(int)
	 */
	public final void cancelDrawable(int priority) {
		if (drawablePool != null) {
			drawablePool.cancelByPriority(priority);
		}
	}

	/**
	 * 删除所有任务。
	 */
	public final void cancelAll() {
		// Each pool is cleared in turn, and only queued entries are removed, so tasks already
		// running finish.
		if (priorityPool != null) {
			priorityPool.cancelAll();
		}

		if (dataPool != null) {
			dataPool.cancelAll();
		}

		if (drawablePool != null) {
			drawablePool.cancelAll();
		}
	}
}
