/*
 * Holds the row views for FavoriteAdapter and the entry they show.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdFavoriteData;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdFavoriteData.Entry;

public class FavoriteViewHolder extends ViewHolder {
	public TextView name;
	public TextView author;
	public TextView type;
	public View more;
	public NdFavoriteData.Entry entry;
}
