/*
 * Opens the ad's href in the owner's activity when the ad image is tapped. AdvManager attaches it
 * only when the href is non-empty.
 */
package com.pelnevex.book.home;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdAdvData;

final class AdvLinkListener implements View.OnClickListener {

	final AdvManager owner;
	private final NdAdvData.AdvInfo info;

	AdvLinkListener(AdvManager owner, NdAdvData.AdvInfo info) {
		this.owner = owner;
		this.info = info;
	}


	@Override
	public void onClick(View v) {
		ViewUtils.openUrl(this.owner.activity, this.info.href);
	}

}
