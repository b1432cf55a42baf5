/*
 * Click handler for the activity-entry panel's close button. It only passes the panel's RootInfo
 * to the caller's AdvRootClickListener and does not remove any views itself.
 */
package com.pelnevex.book.home;

import android.view.View;

import com.pelnevex.netprotocol.NdAdvData.RootInfo;

final class AdvCloseListener implements View.OnClickListener {

	final AdvManager owner;
	private final AdvRootClickListener listener;
	private final RootInfo info;

	AdvCloseListener(AdvManager owner, AdvRootClickListener listener, RootInfo info) {
		this.owner = owner;
		this.listener = listener;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null)
			this.listener.onRootInfoClick(this.info);
	}

}
