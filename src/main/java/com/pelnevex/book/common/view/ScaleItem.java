package com.pelnevex.book.common.view;

/**
 * One value a {@link ScaleBar} can stand at.
 */
public class ScaleItem<T> {
	public final T value;

	public ScaleItem(T value) {
		this.value = value;
	}
}
