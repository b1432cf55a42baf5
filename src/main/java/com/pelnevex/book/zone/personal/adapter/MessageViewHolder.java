/*
 * Holds the row views for MessageAdapter, including the unread badge, and the entry they show.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdMessageData;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdMessageData.Entry;

public class MessageViewHolder extends ViewHolder {
	public TextView name;
	public TextView time;
	public TextView content;
	public TextView num;
	public View more;
	public NdMessageData.Entry entry;
}
