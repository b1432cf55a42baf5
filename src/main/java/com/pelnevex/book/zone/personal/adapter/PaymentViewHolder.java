/*
 * Holds the row views for PaymentAdapter, including the coin icon, and the entry they show.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdPaymentData;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdPaymentData.Entry;

public class PaymentViewHolder extends ViewHolder {
	public TextView name;
	public TextView direction;
	public TextView cost;
	public TextView time;
	public View more;
	public ImageView coin;
	public NdPaymentData.Entry entry;
}
