package com.pelnevex.book.common.view;

/**
 * The listener of a {@link ScaleBar}, as the setting screens name it.
 */
public interface OnScaleChangeListener extends OnScaleGearChangeListener {
}
