/*
 * Runs after a login check that a tap on a grid entry started. When valid personal data is loaded,
 * it resets the entry's noCount, redraws the grid and opens the entry, as a web page when its
 * action is readbyte and through the meta detail screen otherwise.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdPersonalData;

final class LoginCallbackImpl implements LoginCallback {
	final LoginClickListener parent;
	private final View v;
	
	LoginCallbackImpl(LoginClickListener parent, View v) {
		this.parent = parent;
		this.v = v;
	}

	@Override
	public final void logined() {
		// 10000 is the result state that this package treats as success, and nothing is opened
		// without data in that state.
		if (parent.activity.personalData == null
				|| parent.activity.personalData.resultState != 10000) {
			return;
		}
		// The tapped view carries its NdPersonalData.Entry as a tag, and a view without one is
		// ignored.
		Object object = v.getTag();
		if (object != null && object instanceof NdPersonalData.Entry) {
			NdPersonalData.Entry entry = (NdPersonalData.Entry) object;
			entry.noCount = 0;
			// The grid is redrawn before navigating, so the reset count already shows when the
			// user comes back.
			parent.activity.buildEntryGrid(parent.activity.gridLayout, parent.activity.entries);
			NdActionUrl na = NdActionUrl.parse(entry.data);
			if (na != null && "readbyte".equals(na.getName())) {
				Bundle bundle = new Bundle();
				bundle.putString("code_visit_url", na.getUrl());
				bundle.putBoolean("param_key_from_usergrade", true);
				bundle.putString("param_key_title", entry.title);
				ActivityNavigator.navigate(parent.activity, ViewUtils.resolveTarget(na.getUrl()), bundle);
			} else {
				Bundle bundle = new Bundle();
				MetaDetailHelper.toMetaDeatil(parent.activity, entry, bundle, 1000);
			}
		}
	}
}
