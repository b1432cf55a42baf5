package com.pelnevex.book.zone;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import htds.android.support.v4.view.PagerAdapter;

/**
 * Pages of the PYH zone, one per channel tab. A page is built the first time it is shown
 * (PyhActivity.createPageView) and kept in the activity's list.
 */
final class PyhTabAdapter extends PagerAdapter {
	final PyhActivity activity;
	private final List<View> pages;

	PyhTabAdapter(PyhActivity activity, List<View> pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		if (page == null) {
			page = activity.createPageView(activity.getTabItem(position), position, true);
			if (page == null) {
				page = new View(activity);
			}
			pages.set(position, page);
		}
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}
}
