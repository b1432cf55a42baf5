package com.pelnevex.book.common.view;

import android.view.View;
import android.widget.TextView;

/**
 * This class represents a text item in the layout.
 * 
 */
public final class TextItem {

    /**
     * Text and offset come from the constructors; layoutParams is left null until a caller assigns
     * it.
     */
    public int offset;

    public TextLayoutParams layoutParams;

    public CharSequence text;

    public TextItem(CharSequence text) {
        this(text, 0);
    }
    
    public TextItem(CharSequence text, int offset) {
        this.text = text;
        this.offset = offset;
        this.layoutParams = null;
    }

    /** The tab a TabGroup shows this item in, and the divider after it (null when none). */
    View view;
    View divider;

    public void setBackColor(int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setNormalTextColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setDividerColor(int color) {
        if (divider != null) {
            divider.setBackgroundColor(color);
        }
    }
}
