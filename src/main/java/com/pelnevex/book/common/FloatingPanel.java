package com.pelnevex.book.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel floating over the reader's page, shown and hidden as a whole.
 */
public class FloatingPanel extends FrameLayout {
    public FloatingPanel(Context context) {
        super(context);
    }

    public FloatingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowing(boolean showing) {
        setVisibility(showing ? VISIBLE : GONE);
    }
}
