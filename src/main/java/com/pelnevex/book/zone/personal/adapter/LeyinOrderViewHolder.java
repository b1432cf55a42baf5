/*
 * Holds the row views for LeyinOrderAdapter, including the pay button, and the entry they show.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdLeyinOrderData;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdLeyinOrderData.Entry;

public class LeyinOrderViewHolder extends ViewHolder {
	public Button pay;
	public TextView num;
	public TextView name;
	public TextView count;
	public TextView status;
	public TextView coin;
	public View more;
	public NdLeyinOrderData.Entry entry;
}
