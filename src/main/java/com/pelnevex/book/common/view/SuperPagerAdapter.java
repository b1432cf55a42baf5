/*
 * A ViewPager adapter that keeps per-page states in a sparse array, so a page rebuilt later can
 * restore them. destroyItem stores each PageItem's state under toStateKey of its position, and
 * getState reads it back through the same key. saveState and restoreState move the whole array
 * through a SavedState. Subclasses can remap keys in toStateKey and flush live pages in
 * prepareSave, which runs before the array is captured.
 */
package com.pelnevex.book.common.view;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.PagerAdapter;
import htds.android.support.v4.view.ViewPager;

/**
 * WHAT: 按页面键值缓存页面状态的适配器。
 */
public abstract class SuperPagerAdapter extends PagerAdapter {
	/**
	 * Page states keyed by toStateKey(position). This array is what saveState writes out and what
	 * restoring replaces.
	 */
	private SparseArray<Object> savedStates = new SparseArray<Object>();

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every data-set change makes the pager recreate all
		// of its pages.
		return -2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		/* 保存被销毁的页面 */
		if (object != null && object instanceof PageItem) {
			PageItem item = (PageItem) object;
			// putState drops a null state, which leaves any earlier state for that key in place.
			putState(item.getPosition(), item.saveState());
		}
	}

	public final void notifyPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (container == null || !(container instanceof ViewPager)) {
			return;
		}
		if (object == null || !(object instanceof PageItem)) {
			return;
		}
		ViewPager vp = (ViewPager) container;
		PageItem item = (PageItem) object;
		// onSelected runs only when position equals vp.getCurrentItem().
		if (position == vp.getCurrentItem() && item != null) {
			item.onSelected();
		}
	}

	/* 页面键值改写 */
	protected int toStateKey(int key) {
		return key;
	}

	protected final void putState(int k, Parcelable state) {
		if (savedStates == null || state == null) {
			return;
		}
		// Both put and get apply toStateKey, so overriding it lets pages at different positions
		// share a state or keep separate ones.
		savedStates.put(toStateKey(k), state);
	}

	protected final Parcelable getState(int k) {
		if (savedStates == null) {
			return null;
		}
		Object state = savedStates.get(toStateKey(k));
		if (state == null || !(state instanceof Parcelable)) {
			return null;
		}
		return (Parcelable) state;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/* 页面缓存的保存和还原 */
	@Override
	public final Parcelable saveState() {
		prepareSave();
		// Falls back to EMPTY_STATE so that SavedState always gets a non-null parent state.
		Parcelable superState = super.saveState() != null ? super.saveState() : View.BaseSavedState.EMPTY_STATE;
		SavedState ss = new SavedState(superState);
		// The live array is handed over by reference, so puts made before parceling still reach
		// ss.
		ss.states = savedStates;
		return ss;
	}

	/* 保存状态前调用 */
	protected void prepareSave() {
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader loader) {
		// Assumes the parcelable came from saveState. Any other type throws ClassCastException. A null
		// array keeps the current states.
		SavedState ss = (SavedState) parcelable;
		super.restoreState(ss.getSuperState(), loader);
		if (ss.states != null) {
			savedStates = ss.states;
		}
	}
}
