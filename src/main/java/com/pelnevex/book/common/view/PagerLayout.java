package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pelnevex.book.util.SwipeGestureDetector;

import htds.android.support.v4.view.PagerAdapter;
import htds.android.support.v4.view.ViewPager;

/**
 * A pager of pages: it tells its PagerChangeListener the page shown.
 */
public class PagerLayout extends FrameLayout {
    protected final ViewPager viewPager;
    private PagerChangeListener pagerListener;

    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerLayout.this.onPageSelected(position);
                if (pagerListener != null) {
                    pagerListener.onPageSelected(position);
                    pagerListener.onPageChanged(position);
                }
            }
        });
    }

    /** A page was selected. */
    protected void onPageSelected(int position) {
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setDampingSupport(boolean damping) {
        viewPager.setDampingSupport(damping);
    }

    /** Lifts the views floating over the pages (a title) by this many pixels from the bottom. */
    public void setFloatBottomMargin(int margin) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != viewPager && getChildAt(i).getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) getChildAt(i).getLayoutParams()).bottomMargin = margin;
                getChildAt(i).requestLayout();
            }
        }
    }

    public void setOnPagerChangedListener(PagerChangeListener listener) {
        pagerListener = listener;
    }

    /**
     * A flick that goes down on the pages turns them: the screen's swipe back is held off till its
     * lift (only at the down, as the lift reaches here after the detector has cleared the hold).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SwipeGestureDetector.suppressSwipes();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
