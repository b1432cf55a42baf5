package com.pelnevex.book.setting.color;

import android.graphics.PointF;

import com.pelnevex.book.common.view.PointEventListener;

/** A colour picked on the picker: kept with its point and offset, and shown in the preview. */
final class ColorPointListener implements PointEventListener {
    final ColorPickerActivity activity;

    ColorPointListener(ColorPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointEvent(int index, int color, float offset, PointF point) {
        if (index < 0 || index >= activity.colors.length) {
            return;
        }
        activity.positions[index] = point;
        activity.offsets[index] = offset;
        activity.changeColor(index, color);
    }
}
