/*
 * Parcelable creator that rebuilds SplitTabBarView.SavedState from a parcel, reading the
 * superstate and then the selected tab index.
 */
package com.pelnevex.book.view.tabbar;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new SplitTabBarView.SavedState(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SplitTabBarView.SavedState[size];
	}
}
