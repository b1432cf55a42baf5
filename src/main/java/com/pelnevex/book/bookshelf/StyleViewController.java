/*
 * Owns the style-zone views and their loaders for a host activity and forwards show and hide
 * changes to them. onShow and onHide resume and pause the style layout's views. release tears down
 * the layout, the host, the pull helper, the drawable loader and the bitmap cache, and nulls each
 * one, so a second call does nothing. The two listeners are built with this controller so the
 * click handler can read its activity and styleHost fields.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;

public final class StyleViewController {
    /**
     * Package-visible so the click handler can pass it to the activities and helpers it starts.
     */
    Activity activity;
    private DrawableLoader dataHelper;
    private StyleDataCallback styleListener = new NoOpStyleListener(this);
    private StyleClickListener styleClickListener = new StyleViewClickHandler(this);
    private DataPullover commonHelper;
    private BitmapDrawableCache styleManager;
    /**
     * Set to null by release, after which the click handler ignores every click.
     */
    StyleZoneManager styleHost;
    private StyleLayout styleLayout;

    public StyleViewController(Activity activity) {
        this.activity = activity;
    }

    public final void onShow() {
        if (this.styleLayout != null) {
            this.styleLayout.resumeStyleViews();
        }
    }

    public final void onHide() {
        if (this.styleLayout != null) {
            this.styleLayout.pauseStyleViews();
        }
    }

    public final void release() {
        if (this.styleLayout != null) {
            this.styleLayout.destroyStyleViews();
            this.styleLayout = null;
        }
        if (this.styleHost != null) {
            this.styleHost.recycleViews();
            this.styleHost = null;
        }
        if (this.commonHelper != null) {
            this.commonHelper.cancelAll();
            this.commonHelper = null;
        }
        if (this.dataHelper != null) {
            // The loader's pending work and cache are cleared before it is unregistered and
            // dropped.
            this.dataHelper.clearPending();
            this.dataHelper.clearCache();
            this.dataHelper.unregister();
            this.dataHelper = null;
        }
        if (this.styleManager != null) {
            this.styleManager.clearAll();
            this.styleManager = null;
        }
    }
}
