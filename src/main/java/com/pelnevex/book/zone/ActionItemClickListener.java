package com.pelnevex.book.zone;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.pelnevex.book.zone.style.view.StyleViewPager;

import htds.android.support.v4.view.PagerAdapter;
import htds.android.support.v4.view.ViewPager;

/**
 * Drives the store's pager for TabPagerController: its adapter, page listener and current page,
 * the state it keeps, and the refresh of the store page shown.
 */
final class ActionItemClickListener {

	private static final String KEY_CURRENT_ITEM = "current_item";

	private StyleViewPager pager;

	final void init(Context context, StyleViewPager pager) {
		this.pager = pager;
	}

	final void setAdapter(PagerAdapter adapter) {
		if (pager != null) {
			pager.setAdapter(adapter);
		}
	}

	final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (pager != null) {
			pager.setOnPageChangeListener(listener);
		}
	}

	final void setCurrentItem(int item) {
		if (pager != null) {
			pager.setCurrentItem(item, false);
		}
	}

	/** The store page shown, if it is one. */
	private BookStoreLayout currentLayout() {
		if (pager != null) {
			int current = pager.getCurrentItem();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (child instanceof BookStoreLayout && ((BookStoreLayout) child).getPosition() == current) {
					return (BookStoreLayout) child;
				}
			}
		}
		return null;
	}

	final void refresh() {
		BookStoreLayout layout = currentLayout();
		if (layout != null) {
			layout.onSelected();
		}
	}

	final void onStart() {
	}

	final void onStop() {
	}

	final void onResume() {
		BookStoreLayout layout = currentLayout();
		if (layout != null) {
			layout.resume();
		}
	}

	final void onPause() {
		BookStoreLayout layout = currentLayout();
		if (layout != null) {
			layout.pause();
		}
	}

	final void onDestroy() {
		if (pager != null) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (child instanceof BookStoreLayout) {
					((BookStoreLayout) child).destroy();
				}
			}
		}
	}

	final Parcelable saveState() {
		Bundle state = new Bundle();
		state.putInt(KEY_CURRENT_ITEM, pager != null ? pager.getCurrentItem() : 0);
		return state;
	}

	final void restoreState(Parcelable state) {
		if (state instanceof Bundle && pager != null) {
			pager.setCurrentItem(((Bundle) state).getInt(KEY_CURRENT_ITEM, 0), false);
		}
	}
}
