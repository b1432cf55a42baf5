package com.pelnevex.book.zone.thirdpart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view a browser screen shows over its web content for a third party's page (a layer of the
 * content container): shown, hidden, paused with the screen and removed when the screen goes.
 */
public final class ThirdPartyController {

	private final ViewGroup container;
	private final FrameLayout layer;
	private ThirdPartyListener listener;

	private ThirdPartyController(ViewGroup container) {
		this.container = container;
		layer = new FrameLayout(container.getContext());
		layer.setVisibility(View.GONE);
		container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** A controller over the container; null without one. */
	public static ThirdPartyController create(ViewGroup container) {
		return container != null ? new ThirdPartyController(container) : null;
	}

	public void setListener(ThirdPartyListener listener) {
		this.listener = listener;
	}

	public void show() {
		layer.setVisibility(View.VISIBLE);
		layer.bringToFront();
		if (listener != null) {
			listener.onShown();
		}
	}

	public void hide() {
		if (layer.getVisibility() == View.VISIBLE) {
			layer.setVisibility(View.GONE);
			if (listener != null) {
				listener.onClosed();
			}
		}
	}

	public boolean isShowing() {
		return layer.getVisibility() == View.VISIBLE;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void refreshSkin() {
		layer.invalidate();
	}

	public void destroy() {
		container.removeView(layer);
		listener = null;
	}
}
