/*
 * Receives zoom start and end from ZoomGestureDetector; the result of onZoomBegin decides whether
 * the detector enters its in-progress state.
 */
package com.pelnevex.book.bookread.pdf.view;

public interface ZoomGestureListener {
	boolean onZoomBegin(ZoomGestureDetector zoomgesturedetector);

	boolean onZoomEnd(ZoomGestureDetector zoomgesturedetector);
}
