/*
 * Hands out ids and sequence numbers that rise from 1, each under the object's lock so concurrent
 * callers get distinct values; reset starts both again at 1.
 */
package com.pelnevex.book.common.executor;

public final class SequenceCounter {
	private int nextId;
	private int nextSequence;

	public static SequenceCounter getInstance() {
		return SequenceCounterHolder.instance;
	}

	SequenceCounter() {
		nextId = 1;
		nextSequence = 1;
	}

	public final synchronized int nextId() {
		return nextId++;
	}

	public final synchronized int nextSequence() {
		return nextSequence++;
	}

	public final synchronized void reset() {
		nextId = 1;
		nextSequence = 1;
	}
}
