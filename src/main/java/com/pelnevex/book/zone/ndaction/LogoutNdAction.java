/*
 * For "logout", refuses while a sync is running. When a user is signed in it shows a logout dialog
 * built with the entity URL; otherwise it tells the user nobody is logged in.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.LogoutDialogFactory;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

public class LogoutNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "logout";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// The sync check comes first, so a signed-in user in the middle of a sync gets the sync
		// toast instead of the dialog.
		if (SyncManager.isSyncing()) {
			ToastUtil.show(R.string.sync_toast_cannot_logout);
		} else if (SessionManager.getCurrentUser() != null) {
			LogoutDialogFactory.create(getActivity(), entity.getUrl()).show();
		} else {
			ToastUtil.show(R.string.common_tips_unlogin);
		}
		return 0;
	}
}
