package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A pager that turns to the next page every period (not while touched), with an optional title
 * line over the pages; a tap tells the OnPageClickListener which page was tapped.
 */
public class TimerPagerLayout extends PagerLayout {
    volatile boolean touching;
    private final RepeatingHandler timer = new RepeatingHandler();
    private final TextView titleView;
    private OnPageClickListener clickListener;
    private final GestureDetector tapDetector;

    public TimerPagerLayout(Context context, AttributeSet attrs, boolean hasTitle) {
        super(context, attrs);
        timer.setInterval(5000L);
        timer.setListener(new TimerPagerTicker(this));
        if (hasTitle) {
            titleView = new TextView(context);
            titleView.setSingleLine(true);
            titleView.setTextColor(0xffffffff);
            titleView.setBackgroundColor(0x66000000);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        } else {
            titleView = null;
        }
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    int page = viewPager.getCurrentItem();
                    clickListener.onPageClick(page);
                    clickListener.onPageClicked(page);
                }
                return false;
            }
        });
    }

    public void setPeriod(long period) {
        timer.setInterval(period);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnSingleTouchListener(OnPageClickListener listener) {
        clickListener = listener;
    }

    /** The next page, back to the first after the last. */
    public void nextPage() {
        if (viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
        }
    }

    public void start() {
        timer.stop();
        timer.schedule();
    }

    public void stop() {
        timer.stop();
    }

    public void pause() {
        timer.stop();
    }

    public void resume() {
        if (timer.isPaused()) {
            timer.schedule();
        }
    }

    public void release() {
        timer.stop();
        timer.setListener(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
