package com.elvedor.android.widget;

import com.elvedor.android.app.ChoosePayTypeDataWrapper;

/**
 * The data behind the pay SDK's list adapters: the screen that owns the list supplies it.
 */
public interface IAdapterDataWrap {
	int getCount();

	/**
	 * What the row at the position shows.
	 */
	ChoosePayTypeDataWrapper getData(int position);

	/**
	 * The item itself at the position.
	 */
	Object getObject(int position);
}
