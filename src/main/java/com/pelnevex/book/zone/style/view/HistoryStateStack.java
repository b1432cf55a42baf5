/*
 * Keeps HistoryState objects in one SparseArray used both as a stack and as a keyed store; stacked
 * entries sit at 1000 plus their index, so putAt keys of 1000 or more share those slots.
 */
package com.pelnevex.book.zone.style.view;

import android.util.SparseArray;

import com.pelnevex.book.zone.style.view.StyleLayout.HistoryState;

public final class HistoryStateStack {
	private int topIndex = -1;
	// stacked states are kept under keys starting at 1000
	private SparseArray<HistoryState> states = new SparseArray<HistoryState>();

	public final void push(HistoryState state) {
		if (this.states != null&& state != null)
			this.states.put(1000 + ++this.topIndex, state);
	}

	public final HistoryState pop() {
		HistoryState state = null;
		if (this.states != null && !(this.topIndex < 0)) {
			state = (HistoryState) this.states.get(1000 + this.topIndex);
			// An empty top slot returns null and leaves topIndex where it was.
			if (state != null) {
				this.states.delete(1000 + this.topIndex);
				--this.topIndex;
			}
		}
		return state;
	}

	public final void putAt(int key, HistoryState state) {
		if (this.states != null && state != null)
			this.states.put(key, state);
	}

	public final HistoryState getAt(int key) {
		HistoryState state = null;
		if (this.states != null)
			state = (HistoryState) this.states.get(key);
		return state;
	}

	public final void clear() {
		// Only the map is emptied; topIndex keeps its value.
		if (this.states != null)
			this.states.clear();
	}
}
