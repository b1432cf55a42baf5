package com.pelnevex.book.common.view;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.ViewPager;
import htds.android.support.v4.view.p;

/**
 * WHAT: 按页面键值缓存页面状态的适配器。
 */
public abstract class SuperPagerAdapter extends p {
	/**
	 * Page states keyed by toStateKey(position). This array is what c_ writes out and what
	 * restoring replaces.
	 */
	private SparseArray<Object> savedStates = new SparseArray<Object>();

	@Override
	public final int b() {
		// Fixed at -2 for every call. Final, so subclasses cannot change it.
		return -2;
	}

	/**
	 * Only PageItem objects are saved, and under the position the item reports, not the position
	 * argument.
	 */
	@Override
	public void a(ViewGroup container, int position, Object object) {
		/* 保存被销毁的页面 */
		if (object != null && object instanceof PageItem) {
			PageItem item = (PageItem) object;
			putState(item.getPosition(), item.saveState());
		}
	}

	@Override
	public final void b(ViewGroup container, int position, Object object) {
		super.b(container, position, object);
		if (container == null || !(container instanceof ViewPager)) {
			return;
		}
		if (object == null || !(object instanceof PageItem)) {
			return;
		}
		ViewPager vp = (ViewPager) container;
		PageItem item = (PageItem) object;
		// onSelected runs only when position equals vp.b().
		if (position == vp.b() && item != null) {
			item.onSelected();
		}
	}

	/* 页面键值改写 */
	protected int toStateKey(int key) {
		return key;
	}

	protected final void putState(int k, Parcelable state) {
		// Null states are not stored, so getState returns null for that key.
		if (savedStates == null || state == null) {
			return;
		}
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
	public Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}

	/* 页面缓存的保存和还原 */
	@Override
	public final Parcelable c_() {
		prepareSave();
		// Falls back to EMPTY_STATE because the saved-state base class rejects a null super state.
		Parcelable superState = super.c_() != null ? super.c_() : View.BaseSavedState.EMPTY_STATE;
		SavedState ss = new SavedState(superState);
		// The live array is stored, not a copy.
		ss.states = savedStates;
		return ss;
	}

	/* 保存状态前调用 */
	protected void prepareSave() {
	}

	@Override
	public final void a(Parcelable parcelable, ClassLoader loader) {
		// Assumes the parcelable came from c_. Any other type throws ClassCastException. A null
		// array keeps the current states.
		SavedState ss = (SavedState) parcelable;
		super.a(ss.getSuperState(), loader);
		if (ss.states != null) {
			savedStates = ss.states;
		}
	}
}
