/*
 * Click listener that hands the clicked view to the given ViewCallback's onViewClick, or does
 * nothing if no callback was given.
 */
package com.pelnevex.book.bookread.cmreader;

import android.view.View;

import com.pelnevex.book.zone.catalog.ViewCallback;

final class ResultClickHandler implements View.OnClickListener {
	private final ViewCallback callback;
	ResultClickHandler(ViewCallback callback){
		this.callback = callback;
	}
	
	@Override
	public final void onClick(View v) {
		if(callback != null){
			callback.onViewClick(v);
		}
	}
	
}
