package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that hands its pressed state and layout to a MixFormViewCallback, and that
 * keeps all touches for itself while an intercept listener is set.
 */
public class ILinearLayout extends LinearLayout {
    private MixFormViewCallback pressedListener;
    private OnInterceptTouchListener interceptListener;

    public ILinearLayout(Context context) {
        super(context);
    }

    public ILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchSetPressedListener(MixFormViewCallback listener) {
        pressedListener = listener;
    }

    /** While set, the children get no touches: the layout's own touch listener takes them. */
    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptListener != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressedListener != null) {
            pressedListener.onDispatchSetPressed(pressed);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // The listener presses the form view above, which presses this layout again: only a
        // change goes on, so the round trip ends.
        if (pressed == isPressed()) {
            return;
        }
        super.setPressed(pressed);
        if (pressedListener != null) {
            pressedListener.onSetPressed(pressed);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && pressedListener != null) {
            pressedListener.onViewReady(this);
        }
    }
}
