/*
 * Scrolls the thumbnail strip so the selected thumbnail sits at the start, using its left edge
 * relative to thumbnail 0. showFile posts it so that child positions are already laid out.
 */
package com.pelnevex.book.bookshelf;

/**
 * 滚动至选中区域.
 */

final class ScrollToSelectedRunnable implements Runnable {

    /**
     * 当前持有对象
     */
    final FileDetailPanel panel;

    ScrollToSelectedRunnable(FileDetailPanel fileDetailPanel) {
        this.panel = fileDetailPanel;
    }

    @Override
    public final void run() {
        panel.thumbScroll.scrollTo(panel.thumbStrip
                .getChildAt(panel.selectedIndex).getLeft()
                - panel.thumbStrip.getChildAt(0).getLeft(), 0);
    }
}
