package com.pelnevex.book.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;

import com.pelnevex.book.R;

/** The look of the store's tabs: their text colours (normal and selected) and size. */
public final class StyleHelper {
    private final Context context;

    public StyleHelper(Context context) {
        this.context = context;
    }

    public ColorStateList getTextColor() {
        int normal = context.getResources().getColor(R.color.item_more_color);
        int selected = context.getResources().getColor(R.color.item_title_color);
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {selected, normal});
    }

    /** 14sp in pixels. */
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics());
    }
}
