/*
 * Handles the result of a software install request by starting a network-checked download of the
 * soft info from the action's activity. A PyhDetailActivity passes its background href and
 * requires login first unless its right image is hidden. Other activities download without the
 * href.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.booklib.parser.ndb.NdbCallback;

final class InstallSoftCallback extends NdbCallback {
    final InstallSoftNdAction action;
    private final NdActionUrl softInfo;

    InstallSoftCallback(InstallSoftNdAction action, NdActionUrl softInfo) {
        this.action = action;
        this.softInfo = softInfo;
    }

	@Override
	public final void onResult(Object result) {
		Boolean status = (Boolean) result;
		// A null or false result, or a missing activity, does nothing.
		if (status != null && status.booleanValue()) {
			Activity activity = action.getActivity();
			if (activity != null) {
				if (activity instanceof PyhDetailActivity) {
					if (((PyhDetailActivity) activity).isRightImgHidden()) {
						NetworkState.checkAndDownload(activity, softInfo, false, false,
								((PyhDetailActivity) activity).getBackGroundHref());
					} else {
						// After login, InstallSoftLoginCallback runs the same five-argument
						// download as the branch above.
						LoginChecker.getInstance().checkLogin(activity, new InstallSoftLoginCallback(this, activity, softInfo));
					}
				} else {
					NetworkState.checkAndDownload(activity, softInfo, false);
				}
			}
		}
	}
}
