package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.permission.TipListener;

/**
 * Answer to the location permission asked before sharing: once confirmed, the share goes on as
 * the activity share action (which shows the share choices); a refusal drops it.
 */
final class LocationPermissionCallback implements TipListener {
	final ShareNdAction action;
	private final NdActionUrl ndUrl;

	LocationPermissionCallback(ShareNdAction action, NdActionUrl ndUrl) {
		this.action = action;
		this.ndUrl = ndUrl;
	}

	@Override
	public final void onConfirm() {
		ActivityShareNdAction share = new ActivityShareNdAction();
		share.setActivity(action.getActivity());
		share.dispatch(ndUrl);
	}

	@Override
	public final void onKey(int keyCode) {
	}

	@Override
	public final void onCancel() {
	}
}
