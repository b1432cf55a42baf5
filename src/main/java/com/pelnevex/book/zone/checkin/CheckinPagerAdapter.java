/*
 * Supplies the ViewPager with pages rendered by a single PageRenderer from PageRendererFactory.
 * setPages replaces the page list, and the change shows after notifyDataSetChanged.
 * instantiateItem renders the page, adds it to the pager and returns the view itself as the page
 * key, and destroyItem removes it again. The listener set here is passed to each rendered page.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public final class CheckinPagerAdapter extends PagerAdapter {
    private Context context;

    private ArrayList<CheckinPage> pages;

    private PageRenderer renderer;

    private CheckinListener listener;

    public CheckinPagerAdapter(Context context) {
        this.context = context;
        // One page renderer serves the adapter's whole life, so its item-renderer cache serves
        // every page. If creating it fails it is null, and then no page is instantiated.
        this.renderer = PageRendererFactory.createPageRenderer();
    }

    public final void setPages(ArrayList<CheckinPage> pages) {
        this.pages = pages;
    }

    public final void setListener(CheckinListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return ((this.pages != null) ? this.pages.size() : 0);
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so replaced pages are always rendered anew.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if ((object != null) && (object instanceof View)) {
            container.removeView((View) object);
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Returns null, with nothing added, when there are no pages, the position is out of range,
        // or there is no renderer.
        if ((this.pages == null) || (this.pages.size() <= position)
                || (this.renderer == null)) {
            return null;
        }
        View retval = null;
        CheckinPage page = this.pages.get(position);
        if (page != null) {
            retval = this.renderer.renderPage(this.context, page, this.listener);
            if (retval != null) {
                // Added to the pager here and removed in destroyItem.
                container.addView(retval);
            }
        }
        return retval;
    }

}
