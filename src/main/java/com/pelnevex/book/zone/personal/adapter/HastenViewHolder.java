/*
 * Holds the row views for HastenAdapter and the entry they show.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdUrgeUpdateData;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdUrgeUpdateData.Entry;

public class HastenViewHolder extends ViewHolder {
	public TextView name;
	public TextView time;
	public TextView content;
	public View more;
	public NdUrgeUpdateData.Entry entry;
}
