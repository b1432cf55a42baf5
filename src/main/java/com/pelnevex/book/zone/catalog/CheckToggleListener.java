/*
 * Flips the clicked view's selected state on every click and reports the new state to the
 * callback.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
	
	private final ImageResultCallback callback;
	
	CheckToggleListener(ImageResultCallback callback){
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		// A view that starts selected reports false on its first click.
		final boolean b = !v.isSelected();
		v.setSelected(b);
		if (callback != null) {
			callback.onResult(b);
		}
	}
	
}
