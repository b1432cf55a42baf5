/*
 * Parcelable factory behind Book.CREATOR: it rebuilds a Book through its Parcel constructor and
 * allocates typed Book arrays.
 */
package com.pelnevex.book.bookread.book;

import android.os.Parcel;
import android.os.Parcelable;

final class BookCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		return new Book(parcel);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Book[size];
	}
}
