/*
 * Toggles the selected state of the panel's download group on each click and copies the new state
 * into RootInfo.needDownLoad, so the flag matches what the user sees.
 */
package com.pelnevex.book.home;

import android.view.View;

import com.pelnevex.netprotocol.NdAdvData.RootInfo;

final class AdvDownloadListener implements View.OnClickListener {

	final AdvManager owner;
	private final View view;
	private final RootInfo info;

	AdvDownloadListener(AdvManager owner, View view, RootInfo info) {
		this.owner = owner;
		this.view = view;
		this.info = info;
	}


	@Override
	public void onClick(View v) {
		this.view.setSelected(!this.view.isSelected());
		this.info.needDownLoad = this.view.isSelected();
	}

}
