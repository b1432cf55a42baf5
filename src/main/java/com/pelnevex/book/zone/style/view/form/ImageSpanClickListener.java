/*
 * Handles a click on an image span that ImageTagHandler built by reporting the span's URL as a
 * DETAIL_WEB style click. The detail view that owns the tag handler supplies the listener and the
 * state bundle.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.personal.ImageUrlSpan.OnImgUrlClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class ImageSpanClickListener implements OnImgUrlClickListener {
    final ImageTagHandler tagHandler;

    ImageSpanClickListener(ImageTagHandler imgTagHander) {
        this.tagHandler = imgTagHander;
	}

	@Override
	public void onClick(String url, View view) {
		if (tagHandler.view.onStyleClickListener != null) {
			tagHandler.view.onStyleClickListener.onStyleClicked(
					FormStyle.DETAIL_WEB,
					url, 
					tagHandler.view, 
					tagHandler.view.stateBundle);
		}
	}
}
