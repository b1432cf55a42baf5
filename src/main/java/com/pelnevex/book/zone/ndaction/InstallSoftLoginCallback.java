/*
 * Login callback for the PyhDetailActivity path that starts the network-checked download with that
 * activity's background href once logged in.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class InstallSoftLoginCallback implements LoginCallback {
    final InstallSoftCallback parent;
    private final Activity activity;
    private final NdActionUrl softInfo;

    InstallSoftLoginCallback(InstallSoftCallback parent, Activity activity, NdActionUrl softInfo) {
        this.parent = parent;
        this.activity = activity;
        this.softInfo = softInfo;
    }

	@Override
	public final void logined() {
		// The activity is cast to PyhDetailActivity, so any other activity type throws
		// ClassCastException here.
		NetworkState.checkAndDownload(activity, softInfo, false, false,
				((PyhDetailActivity) activity).getBackGroundHref());
	}
}
