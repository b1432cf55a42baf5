package com.pelnevex.book.setting;

/** The listener of a ScaleBar under the name its listeners implement. */
public interface OnScaleChangeListener extends OnScaleGearChangeListener {
}
