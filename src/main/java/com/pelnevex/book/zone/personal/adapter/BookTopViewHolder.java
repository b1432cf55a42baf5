/*
 * Holds the row views for BookTopAdapter and the entry they show. isPointLevelShowed records
 * whether the level icon drawable was set.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdBookTopData;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdBookTopData.Entry;

public class BookTopViewHolder extends ViewHolder {
	public ImageView pointlevel;
	public TextView name;
	public TextView point;
	public TextView rank;
	public View more;
	public boolean isPointLevelShowed;
	public NdBookTopData.Entry entry;
}
