/*
 * Result callback that opens the resolved code_visit_url, with the session appended when
 * non-empty, from the action's activity on a true result.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.parser.ndb.NdbCallback;

final class GoMagSnsCallback extends NdbCallback {
    final GoMagSnsNdAction action;

    GoMagSnsCallback(GoMagSnsNdAction action) {
        this.action = action;
    }

	@Override
	public final void onResult(Object result) {
		Boolean status = (Boolean) result;
		// Nothing happens for a null or false result.
		if (status != null && status.booleanValue()) {
			String videoUrl = (String) getString("code_visit_url");
			videoUrl = BookManager.resolveVisitUrl(videoUrl);
			if (!TextUtils.isEmpty(videoUrl)) {
				action.getActivity();
				videoUrl = UrlUtil.appendSession(videoUrl);
			}
			// The URL is opened even when empty, and the session is appended only to a non-empty
			// URL.
			ViewUtils.openUrl(action.getActivity(), videoUrl);
		}
	}
}
