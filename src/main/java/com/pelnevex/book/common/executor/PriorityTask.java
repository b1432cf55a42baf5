/*
 * Carries the priority and the sequence that order work in the pool queues; onCancel is an empty
 * hook that subclasses override.
 */
package com.pelnevex.book.common.executor;

public class PriorityTask implements Comparable {
	private int priority;
	private int sequence;

	public PriorityTask() {
		this(0, 0);
	}

	public PriorityTask(int priority, int sequence) {
		this.priority = priority;
		this.sequence = sequence;
	}

	public final int getPriority() {
		return priority;
	}

	public void onCancel() {
	}

	public int compareTo(Object another) {
		return compareWith((PriorityTask) another);
	}

	/**
	 * A negative result means this task runs first. Higher priority wins, and at equal priority
	 * the higher sequence wins: (2,7) comes before (2,5). A null argument gives -1.
	 */
	public final int compareWith(PriorityTask another) {
		int re = -1;
		if (this == another) {
			re = 0;
		} else if (another != null) {
			if (priority > another.priority) {
				re = -1;
			} else if (priority < another.priority) {
				re = 1;
			} else if (sequence > another.sequence) {
				re = -1;
			} else if (sequence < another.sequence) {
				re = 1;
			} else {
				re = 0;
			}
		}
		return re;
	}
}
