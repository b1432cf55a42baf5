/*
 * Holds the PriorityExecutors singleton; class initialization runs only once, so only one instance
 * is ever built.
 */
package com.pelnevex.book.common.executor;

final class PriorityExecutorsHolder {
	static final PriorityExecutors instance = new PriorityExecutors();
}
