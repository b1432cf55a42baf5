/*
 * LoadListener base that carries an index fixed at creation.
 */
package com.pelnevex.book.common.image;

public abstract class IndexedListener<T> implements LoadListener<T> {

	private int index;

	public IndexedListener(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
