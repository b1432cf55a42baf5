/*
 * Click listener that runs the given Callback's onAction on each click, and does nothing when the
 * callback is null.
 */
package com.pelnevex.book.bookread.cmreader;

import android.view.View;

import com.pelnevex.book.zone.catalog.Callback;

final class SubscribeCloseListener implements View.OnClickListener {
	private final Callback callback;
	SubscribeCloseListener(Callback callback){
		this.callback = callback;
	}
	
	@Override
	public final void onClick(View v) {
		if(callback != null){
			callback.onAction();
		}
	}
	
}
