package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its KeyboardHeightListener when it is resized, as the soft keyboard
 * shows and hides.
 */
public class MyLinearLayout extends LinearLayout {
    private KeyboardHeightListener listener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0 && oldh != h) {
            listener.onHeightChanged(oldh, h);
            listener.onLayoutChanged(getTop() + oldh, getBottom());
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            listener.onKeyboardChanged(frame.top, frame.bottom);
        }
    }
}
