/*
 * Receives a drawable once an image pull has delivered it.
 */
package com.pelnevex.book.zone.style;

import android.graphics.drawable.Drawable;

public interface DrawableSink {

    void onDrawableLoaded(Drawable data);
}
