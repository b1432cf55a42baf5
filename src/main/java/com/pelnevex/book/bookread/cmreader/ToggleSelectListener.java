/*
 * Click listener that flips the clicked view's selected state on each click and reports the new
 * state to the given ImageResultCallback, if there is one.
 */
package com.pelnevex.book.bookread.cmreader;

import android.view.View;

import com.pelnevex.book.zone.catalog.ImageResultCallback;

final class ToggleSelectListener implements View.OnClickListener {
	private final ImageResultCallback callback;
	ToggleSelectListener(ImageResultCallback callback){
		this.callback = callback;
	}
	
	@Override
	public final void onClick(View v) {
		boolean selected = !v.isSelected();
		v.setSelected(selected);
		if(callback != null){
			callback.onResult(selected);
		}
	}
	
}
