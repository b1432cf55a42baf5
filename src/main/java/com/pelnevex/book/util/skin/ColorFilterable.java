package com.pelnevex.book.util.skin;

import android.graphics.ColorFilter;

/**
 * A view that draws itself through the skin's colour filter (null: no filter).
 */
public interface ColorFilterable {
    void setColorFilter(ColorFilter filter);
}
