/*
 * Parcelable creator that rebuilds a HistoryState from a Parcel through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnevex.book.zone.style.view.StyleLayout.HistoryState;

final class HistoryStateCreator implements Parcelable.Creator<HistoryState> {
	@Override
	public final HistoryState createFromParcel(Parcel source) {
		return new HistoryState(source);
	}

	@Override
	public final HistoryState[] newArray(int size) {
		return new HistoryState[size];
	}
}
