/*
 * Parcelable creator that rebuilds a ResultMessage from a Parcel and allocates typed ResultMessage
 * arrays for unparceling.
 */
package com.pelnevex.book.common;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ResultMessage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultMessage[size];
    }
}
