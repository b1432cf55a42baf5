/*
 * Wraps a PagerAdapter and, when it has more than one page, puts a copy of the last page before
 * the first and a copy of the first after the last. Positions map 0 to n minus 1, n plus 1 to 0,
 * and any other p to p minus 1. With zero or one page, counts pass through unchanged.
 */
package com.pelnevex.book.common.view;

import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.PagerAdapter;

public final class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter adapter;

    public LoopPagerAdapter(PagerAdapter delegate) {
        adapter = delegate;
    }

    @Override
    public int getCount() {
        // For example, 3 real pages give 5 positions, while 1 page stays at 1.
        return adapter.getCount() > 1 ? adapter.getCount() + 2 : adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (position == 0) ?
                adapter.instantiateItem(container, adapter.getCount() - 1) :
                ((position == adapter.getCount() + 1) ?
                        adapter.instantiateItem(container, 0) :
                        adapter.instantiateItem(container, position - 1));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same mapping as instantiateItem, so the wrapped adapter destroys the page it
        // created.
        adapter.destroyItem(container, (position == 0) ?
                adapter.getCount() - 1 :
                ((position == adapter.getCount() + 1) ? 0 : position - 1), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The wrapped adapter is notified first, then the pager that observes this wrapper.
        super.notifyDataSetChanged();
    }
}
