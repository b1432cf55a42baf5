/*
 * List adapter for SpeechApiDemo's result rows. It inflates result_list_item and alternates two
 * backgrounds by row position.
 */
package com.iflytek.cloud.msclibsrc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class StripedResultAdapter extends ArrayAdapter<CharSequence> {
	final SpeechApiDemo activity;

	public StripedResultAdapter(SpeechApiDemo context) {
		super(context, R.layout.result_list_item);
		activity = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both branches set a background because a recycled convertView keeps its old one.
		// Positions 0, 2 and 4 get bg0; 1 and 3 get bg1.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.list_item_bg0);
		} else {
			view.setBackgroundResource(R.drawable.list_item_bg1);
		}

		return view;
	}
}
