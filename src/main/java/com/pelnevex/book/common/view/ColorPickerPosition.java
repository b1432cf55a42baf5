package com.pelnevex.book.common.view;

/**
 * Provides position information of the current color to select.
 */
final class ColorPickerPosition {

    final ColorPickerView view;

    /**
     * Package-private, so other classes in this package read and write them directly. Both start
     * at 0.
     */
    float positionY, positionX;

    private ColorPickerPosition(ColorPickerView view) {
        this.view = view;
    }

    ColorPickerPosition(ColorPickerView view, byte marker) {
        this(view);
    }
}
