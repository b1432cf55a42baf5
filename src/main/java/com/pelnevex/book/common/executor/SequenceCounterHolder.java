/*
 * Holds the SequenceCounter singleton, which class initialization builds exactly once.
 */
package com.pelnevex.book.common.executor;

final class SequenceCounterHolder {
	static final SequenceCounter instance = new SequenceCounter();
}
