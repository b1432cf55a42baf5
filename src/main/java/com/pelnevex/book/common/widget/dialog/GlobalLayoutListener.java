/*
 * Retries sizing the dialog after each global layout pass of its root layout, and unregisters
 * itself once resizeView succeeds, which needs a measured height above zero.
 */
package com.pelnevex.book.common.widget.dialog;

import android.view.ViewTreeObserver;

import com.pelnevex.book.common.view.ILinearLayout;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AlertController controller;

	private final ILinearLayout layout;

	GlobalLayoutListener(final AlertController controller, ILinearLayout layout_) {
		this.controller = controller;
		this.layout = layout_;
	}

	@Override
	public final void onGlobalLayout() {
		// False keeps a custom panel that fits from registering yet another listener.
		if (controller.resizeView(layout, false)) {
			layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
