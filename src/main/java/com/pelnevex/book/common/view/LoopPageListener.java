/*
 * Wraps a page change listener for a pager whose adapter has one padding page at each end, so
 * padded positions are reported to the delegate as real ones. Selecting position 0 reports count
 * minus 1, selecting count plus 1 reports 0, and any other position reports one less. Scroll-state
 * changes may jump the pager silently off an edge, and the focused flag keeps the selection caused
 * by that jump from being reported a second time.
 */
package com.pelnevex.book.common.view;

import htds.android.support.v4.view.ViewPager;

public final class LoopPageListener implements ViewPager.OnPageChangeListener {

    private ViewPager pager;

    private ViewPager.OnPageChangeListener delegate;

    /**
     * Set after an edge page is reported, so the next non-edge selection is swallowed once and the
     * flag is cleared.
     */
    private boolean focused;

    public LoopPageListener(ViewPager.OnPageChangeListener listener, ViewPager pager) {
        this.delegate = listener;
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With state 0, if getCurrentItem() is 0 or getCurrentItem() + 1 is n + 1, where n is
        // pager.getAdapter().getCount(), the pager jumps without animation to n - 2 (the last
        // page before the trailing padding) or to 0.
        if (state == 0) {
            if (pager.getCurrentItem() == 0) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
            } else if (pager.getCurrentItem() + 1 == pager.getAdapter().getCount() + 1) {
                pager.setCurrentItem(0, false);
            }
        }
        // The delegate always receives the state, after any jump has been made.
        delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passed through unchanged, so the delegate sees padded positions here.
        delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            delegate.onPageSelected(pager.getAdapter().getCount() - 1);
            focused = true;
        } else if (i == pager.getAdapter().getCount() + 1) {
            delegate.onPageSelected(0);
            focused = true;
        } else {
            // For example, i = 3 reports 2 unless the previous selection was an edge page.
            if (!focused)
                delegate.onPageSelected(i - 1);
            focused = false;
        }
    }

}
