/*
 * Parcelable creator for BookStoreLayout.SavedState. It rebuilds one state from a Parcel and
 * allocates typed arrays of the requested size.
 */
package com.pelnevex.book.zone;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel (Parcel source)
	{
		return new BookStoreLayout.SavedState(source);
	}
	
	@Override
	public final Object[] newArray (int size)
	{
		return new BookStoreLayout.SavedState[size];
	}
}
