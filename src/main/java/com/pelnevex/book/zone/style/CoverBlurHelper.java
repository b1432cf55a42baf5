/*
 * Coordinates the blurred cover shown behind a header: it finds the cover and header views, has
 * the cover image blurred once it loads, and moves both views as the list scrolls or the layout
 * reports an offset. Its package-private fields are state shared with BlurHandler,
 * BlurImageListener, BlurTask and OffsetChangeListener, which read and write them directly.
 * bindViews must run before the views can be shown or moved, and setViews with a non-null
 * StyleLayout must run before attachListeners.
 */
package com.pelnevex.book.zone.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.view.BlurCoverListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.DrawableCallback;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.StyleListView;

public final class CoverBlurHelper {

    Context context;
    private Activity activity;
    View headerView;
    View coverView;
    Bitmap blurBitmap = null;
    int scrollOffset = 0;
    /**
     * Furthest upward shift, in pixels, that BlurHandler allows for both views.
     */
    int maxScrollOffset = ViewUtils.dpToPx(190.0F);

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates this helper.
     */
    private Handler scrollHandler = new BlurHandler(this);
    private StyleLayout styleLayout;
    private StyleListView listView;

    public CoverBlurHelper(Context context) {
        this.context = context;
    }

    public final void bindViews(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            headerView = activity.findViewById(R.id.humor_header_content);
            coverView = activity.findViewById(R.id.book_cover_view);
        }
    }

    public final void showCover() {
        if (activity != null && headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            View topView = activity.findViewById(R.id.humor_top_fragment);
            topView.setBackgroundResource(R.drawable.transparent);
        }
    }

    // load background blur by cover image
    public final void loadBlurCover(StyleBookCoverView technicalBookCoverView) {
        // Blurs at a fifth of the final size; for example a 1080 px wide screen gives a 216 px
        // wide bitmap.
        final int blurW = ScreenSize.current().width / 5;
        final int blurH = (int) (context.getResources().getDimension(R.dimen.humor_cover_height) / 5.0F);

        DrawableCallback imageListener = new BlurImageListener(this, blurW, blurH);
        technicalBookCoverView.setImgDownLoadListener(imageListener);
    }

    public final void setViews(StyleLayout styleLayout, StyleListView listView) {
        this.styleLayout = styleLayout;
        this.listView = listView;
    }

    public final void onListScrolled(int firstVisibleItem, AbsListView view) {
        if (firstVisibleItem == 0 && view != null) {
            final View firstVisibleItemView = view.getChildAt(0);
            if (firstVisibleItemView != null) {
                // The first row's top turns negative as the list scrolls up; only row 0 counts, so
                // scrolling further leaves the last offset in place.
                scrollOffset = firstVisibleItemView.getTop();
                scrollHandler.sendEmptyMessage(0);
            }
        }
    }

    public final void recycleBitmaps(Bitmap srcBitmap, boolean doBlur) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        // The stored blur is released only when doBlur is true, and the field is nulled so a later
        // call cannot recycle it twice.
        if (doBlur && blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    // listeners
    public final void attachListeners() {
        BlurCoverListener blurBookCoverListener = new OffsetChangeListener(this);
        styleLayout.setBlurBookCoverListener(blurBookCoverListener);

        if (listView != null) {
            AbsListView.OnScrollListener scrollForwarder = new ScrollForwarder(this);
            listView.setOnScrollListener(scrollForwarder);
        }
    }
}
