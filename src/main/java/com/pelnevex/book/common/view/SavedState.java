/*
 * Carries SuperPagerAdapter's sparse array of page states through a Parcel, after the base view
 * state, and reads it back with this class's loader.
 */
package com.pelnevex.book.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

/**
 * WHAT: {@link SuperPagerAdapter}保存的页面状态。
 */
class SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	SparseArray<Object> states;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	public SavedState(Parcel in) {
		super(in);
		// Reads in the same order that writeToParcel writes: the base state first, then the array.
		states = in.readSparseArray(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeSparseArray(states);
	}
}
