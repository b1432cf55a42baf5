/*
 * Adapts a Callback to a click listener, running onAction on each click unless the callback is
 * null.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

final class ClickCallbackListener implements View.OnClickListener {

	private final Callback callback;
	
	ClickCallbackListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if(callback != null) {
			callback.onAction();
		}
	}

}
