/*
 * Click listener that runs the given Callback's onAction when the view is clicked, and does
 * nothing if the callback was null.
 */
package com.pelnevex.book.bookread.cmreader;

import android.view.View;

import com.pelnevex.book.zone.catalog.Callback;

final class CloseClickListener implements View.OnClickListener {
	private final Callback callback;
	CloseClickListener(Callback callback){
		this.callback = callback;
	}
	
	@Override
	public final void onClick(View v) {
		if(callback != null){
			callback.onAction();
		}
	}
	
}
