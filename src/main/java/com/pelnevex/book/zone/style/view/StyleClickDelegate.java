/*
 * Gives StyleHelper.handleReadAjaxAction the first chance at a style click, using the layout's
 * dataPullover, and forwards the click to the wrapped listener only when that call reports it
 * unhandled.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

 final class StyleClickDelegate implements StyleClickListener {
	StyleClickDelegate(StyleLayout styleLayout,
			StyleClickListener onStyleClickListener) {
		this.layout = styleLayout;
		this.delegate = onStyleClickListener;
	}

	final StyleLayout layout;
	private final StyleClickListener delegate;

	@Override
	public final void onStyleClicked(FormStyle style, String motionUrl,
			View anchorView, Bundle args) {
		boolean isStyleHandled = StyleHelper.handleReadAjaxAction(motionUrl,
				anchorView, args, this.layout.dataPullover, true);
		// With a null delegate an unhandled click goes nowhere.
		if (!isStyleHandled && this.delegate != null)
			this.delegate.onStyleClicked(style, motionUrl, anchorView, args);
	}
}
