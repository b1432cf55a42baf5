package com.pelnevex.book.chat;

import android.widget.BaseAdapter;

/**
 * Adapter of a chat detail page's list; each kind of page hands it its own data.
 */
public abstract class ChatBaseAdapter extends BaseAdapter {
	protected ChatBaseAdapter(ChatMoreDetailActivity activity) {
	}

	public abstract void setData(Object data);
}
