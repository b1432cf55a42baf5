/*
 * A Parcelable creator that rebuilds StyleLayout.SavedState from a Parcel and makes SavedState
 * arrays of a given size.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new StyleLayout.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StyleLayout.SavedState[size];
    }
}
