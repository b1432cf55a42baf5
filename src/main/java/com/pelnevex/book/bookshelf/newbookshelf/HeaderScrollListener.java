/*
 * Follows the list header's top as the list scrolls and turns each movement into a scrollBlur
 * step, halving pixel distances to match the half-resolution blur image. When the header is back
 * at top 0, either while scrolling or once scrolling stops, it restores the plain list background
 * and resets the offsets.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelnevex.book.R;

final class HeaderScrollListener implements OnScrollListener {

    final HeaderBlurView owner;

    HeaderScrollListener( HeaderBlurView blurview )
    {
        super();
        this.owner = blurview;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            {

            if (owner.listView.getFirstVisiblePosition() == 0 && owner.headerLayout != null && owner.headerLayout.getTop() == 0 && owner.activeTab != null) {
                owner.activeTab.setBackgroundResource(R.color.bookshelf_list_bg);
                owner.headerVisible = true; // 头部已经完全可见
                owner.scrollOffset = 0;

                owner.lastScrollTop = 0;
            }
            break;
            }
        }
    }

    /**
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem == 0 && owner.headerLayout != null && owner.listView.getHeaderViewsCount() > 0) {
            int headerVisibleTop = owner.headerLayout.getTop();
            // The header top drops below 0 as it scrolls up; positions at or beyond -2 * maxScroll
            // are skipped and lastScrollTop is left unchanged.
            if (headerVisibleTop != 0 && headerVisibleTop > -2 * owner.maxScroll) {
                int diff = owner.lastScrollTop - headerVisibleTop;
                // Halved for the half-size image; e.g. a top going from -10 to -16 gives diff 6
                // and a step of 3.
                int times = diff / 2;
                if (times == 0) {
                    // A one-pixel move gives 0 steps, so the static latch alternates: one call
                    // makes no move and the next moves by 1 in the direction of diff.
                    if (HeaderBlurView.scrollLatch) {
                        if (diff > 0) {
                            owner.scrollBlur(1);
                        } else {
                            owner.scrollBlur(-1);
                        }
                        HeaderBlurView.scrollLatch = false;
                    } else {
                        owner.scrollBlur(0);
                        HeaderBlurView.scrollLatch = true;
                    }
                } else {
                    owner.scrollBlur(times);
                }

                owner.lastScrollTop = headerVisibleTop;

            } else if (headerVisibleTop == 0 && headerVisibleTop > -2 * owner.maxScroll && owner.activeTab != null) {
                owner.activeTab.setBackgroundResource(R.color.bookshelf_list_bg);
                owner.headerVisible = true; // 头部已经完全可见
                owner.scrollOffset = 0;
                owner.lastScrollTop = 0;
            }
            // Header 部分下滑时，重绘头底色
            if (owner.titleBar != null) {
                owner.titleBar.setBackgroundResource(owner.headerVisible || headerVisibleTop == 0 ? R.color.bookshelf_list_bg : R.color.bookshelf_header_background);
            }
        }
    }

}
