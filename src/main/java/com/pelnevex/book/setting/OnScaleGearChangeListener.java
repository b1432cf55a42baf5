package com.pelnevex.book.setting;

/** Hears a ScaleBar: a tap on one of its gears, and the gear's value that is now chosen. */
public interface OnScaleGearChangeListener {
    void onScaleTick(int index);

    void onScaleValueChanged(ScaleBar scaleBar, ScaleItem<?> item);
}
