package com.pelnevex.book.common.view;

/**
 * Hears a {@link ScaleBar} move to another gear.
 */
public interface OnScaleGearChangeListener {
	/** The index of the gear now selected. */
	void onScaleTick(int gear);

	void onScaleValueChanged(ScaleBar scaleBar, ScaleItem<?> item);
}
