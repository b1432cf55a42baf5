package com.pelnevex.book.zone.catalog;

/**
 * The inner gaps of a box of the sale dialog, in pixels.
 */
final class Padding {
	final int left;
	final int top;
	final int right;
	final int bottom;

	Padding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
