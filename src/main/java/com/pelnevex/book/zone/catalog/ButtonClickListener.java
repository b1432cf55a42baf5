/*
 * Forwards each click to the ViewCallback with the clicked view; a null callback turns clicks into
 * no-ops.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	
	private final ViewCallback callback;
	
	ButtonClickListener(ViewCallback callback){
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onViewClick(v);
		}
	}
	
}
