/*
 * Registered by CheckinPagerStrip as the pager's only page-change listener. It forwards each event
 * to the strip's outside listener and keeps the strip's indicator selection in step.
 */
package com.pelnevex.book.zone.checkin;

import htds.android.support.v4.view.ViewPager;

/**
 * Forwards every event to the strip's outside listener when one is set. On
 * onPageSelected(position) it also moves the indicator selection.
 */
final class StripPageChangeListener implements ViewPager.OnPageChangeListener {
    final CheckinPagerStrip strip;

    StripPageChangeListener(CheckinPagerStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onPageSelected(int position) {
        // The outside listener is read on every event, so a later setOnPageChangeListener on the
        // strip takes effect without registering again.
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageSelected(position);
        }
		// Runs after the outside listener, and also when no outside listener is set.
		strip.selectIndicator(position);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
