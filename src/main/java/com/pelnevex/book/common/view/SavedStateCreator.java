package com.pelnevex.book.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a SavedState.
 */
final class SavedStateCreator implements Parcelable.Creator<SavedState> {
    @Override
    public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
