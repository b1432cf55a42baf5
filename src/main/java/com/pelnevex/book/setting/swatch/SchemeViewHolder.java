/*
 * Row state for ColorSchemeAdapter, stored as the row view's tag. It keeps the row's views for
 * reuse, plus the row's position and bound scheme, and SchemeItemClickListener reads that scheme
 * to find which one was clicked.
 */
package com.pelnevex.book.setting.swatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SchemeViewHolder {

    final ColorSchemeAdapter adapter;
    public int            position;

    public ImageView      imageView;
    public TextView       textView;
    public View           divider;

    public ColorScheme    scheme;

    public SchemeViewHolder(ColorSchemeAdapter adapter) {
        this.adapter = adapter;
    }
}
