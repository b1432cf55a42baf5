/*
 * Recreates ModeSet objects from a Parcel through ModeSet's Parcel constructor and makes ModeSet
 * arrays of the requested size.
 */
package com.pelnevex.book.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ModeSet的Parcelable创建器
 * */
final class ModeSetCreator implements Parcelable.Creator
{
	@Override
    public final Object createFromParcel(Parcel source)
	{ return new ModeSet(source); }
	@Override
    public final Object[] newArray(int size)
	{ return new ModeSet[size]; }
}
