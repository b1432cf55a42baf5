/*
 * Sets up the bookshelf views in one pass. It sizes thumbnails from a drawable, finds the search
 * panel and pager, and creates the detail panel and drag controller if they are missing. It then
 * builds either the list view or the paged grid with its adapter, bottom bar and page indicator.
 * Finally it wires the button listeners, adds a full-window overlay for dragging, connects the
 * callbacks and applies the skin. The later steps rely on viewPager, touchHandler and sidebar
 * having been set by the earlier ones.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.util.ViewUtils;

import htds.android.support.v4.view.ViewPager;

final class InitViewRunnable implements Runnable {
    final BookShelfActivity activity;

    InitViewRunnable(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The thumbnail size is the drawable's size reduced by 5 dp in each dimension, and the
        // reduction is made before initGridSize runs.
        this.activity.thumbnailSize = BitmapUtils.getDrawableSize(R.drawable.newbox);
        this.activity.thumbnailSize.height -= ViewUtils.dipToPx(5.0f);
        this.activity.thumbnailSize.width -= ViewUtils.dipToPx(5.0f);
        this.activity.initGridSize();
        if (this.activity.fadeIn != null) {
            this.activity.fadeIn.setDuration(50L);
        }
        this.activity.searchPanel = this.activity.findViewById(R.id.search_panel);
        this.activity.viewPager = (ViewPager)this.activity.findViewById(R.id.viewpager);
        this.activity.viewPager.setDampingSupport(false);
        if (this.activity.sidebar == null) {
            this.activity.sidebar = new FileDetailPanel(this.activity);
        }
        if (this.activity.touchHandler == null) {
            this.activity.touchHandler = new BookDragController(this.activity.viewPager);
        }
        this.activity.updateSortMode();
        BookShelfActivity.hideTipView(this.activity);
        // List mode skips the cache reload, the adapter, the bottom bar and the indicator setup.
        if (this.activity.isListMode) {
            BookShelfActivity.showListMode(this.activity);
            this.activity.refreshShelfContent();
        } else {
            // The cover cache is cleared and reloaded before the grid's files are reloaded.
            if (this.activity.cacheManager != null) {
                this.activity.cacheManager.clear();
                this.activity.cacheManager.load();
            }
            BookShelfActivity.initFileFilter(this.activity);
            this.activity.reloadFiles();
            BookShelfActivity.initBackButton(this.activity);
            this.activity.tableAdapter = new BookShelfPagerAdapter(this.activity,
                                                                   this.activity.hostActivity);
            // Keeps one page on each side of the current page built, following ViewPager's
            // offscreen page limit.
            this.activity.viewPager.setOffscreenPageLimit(1);
            // The indicator is made visible only when the adapter reports a page count other than
            // 1.
            if (!this.activity.isListMode && this.activity.tableAdapter != null
                    && this.activity.tableAdapter.getPageCount() != 1 && this.activity.pageIndicator != null) {
                this.activity.pageIndicator.setVisibility(View.VISIBLE);
                this.activity.pageIndicator.forceLayout();
            }
            if (this.activity.viewPager != null) {
                this.activity.viewPager.setShowTopListener(this.activity.showTopListener);
                this.activity.viewPager.setAdapter(this.activity.tableAdapter);
                BookShelfActivity.initBottomBar(this.activity);
            }
            // The styled attributes are obtained and recycled at once; nothing is read from them.
            this.activity.hostActivity.obtainStyledAttributes(R.styleable.BookShelfTheme).recycle();
            BookShelfActivity.initPageIndicator(this.activity);
        }
        // Both mode buttons share modeClick, and the setting and tab-manager buttons share
        // onShelfClick, so any distinction between the two buttons of a pair has to be made inside
        // those listeners.
        this.activity.findViewById(R.id.expert_mode).setOnClickListener(this.activity.modeClick);
        this.activity.findViewById(R.id.shelf_sort_setting_button).setOnClickListener(this.activity.modeClick);
        ((Button)this.activity.findViewById(R.id.setting)).setOnClickListener(this.activity.onShelfClick);
        this.activity.findViewById(R.id.tab_manager).setOnClickListener(this.activity.onShelfClick);
        BookShelfActivity.refreshLoginState(this.activity);
        BookShelfActivity.initSessionLoader(this.activity);
        this.activity.updateButtonVisibility();
        this.activity.requestRedraw();
        // touchHandler was created above if it was null, so it is non-null here.
        // A dragged book floats in a layer over the whole window, placed by its screen position.
        if (this.activity.touchHandler.container == null) {
            // The overlay is added with width and height -1 (MATCH_PARENT) so it spans the whole
            // decor view, and it is created only while the controller has no container yet.
            ViewGroup layer = new android.widget.AbsoluteLayout(this.activity);
            ((ViewGroup)this.activity.getWindow().getDecorView()).addView(layer, -1, -1);
            this.activity.touchHandler.setContainer(layer);
        }
        this.activity.touchHandler.setShelf(this.activity.pageChangeListener);
        this.activity.sidebar.setCallback(this.activity.shelfCallback);
        this.activity.onSkinChanged(false);
        this.activity.refreshShelfContent();
        // flushPending runs last, after the shelf content has been refreshed.
        BookShelfActivity.flushPending();
    }
}
