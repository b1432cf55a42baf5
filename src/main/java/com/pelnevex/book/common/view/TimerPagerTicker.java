/*
 * Advances its TimerPagerLayout by one page on each timer tick, skipping ticks while the layout is
 * being touched.
 */
package com.pelnevex.book.common.view;

final class TimerPagerTicker implements TimerCallback {

    final TimerPagerLayout layout;
    
    TimerPagerTicker(TimerPagerLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onTick() {
        if (!layout.touching) {
            layout.nextPage();
        }
    }
    
}
