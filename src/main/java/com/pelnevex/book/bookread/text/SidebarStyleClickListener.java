package com.pelnevex.book.bookread.text;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/**
 * Opens what a tapped item of the book's page points to.
 */
final class SidebarStyleClickListener implements StyleClickListener {

	final SidebarActivity activity;

	SidebarStyleClickListener(SidebarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStyleClicked(FormStyle style, String motionUrl, View anchor, Bundle state) {
		if (!TextUtils.isEmpty(motionUrl))
			ViewUtils.openUrl(activity, motionUrl);
	}
}
