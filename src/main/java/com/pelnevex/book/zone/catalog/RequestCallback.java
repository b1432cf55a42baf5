/*
 * Completes a type 1 item action once its DataPullover request returns. It closes out the result
 * dialog the same way whether the request succeeds or fails. It works through the
 * ItemClickListener that started the request, reading its dialog, activity and callback fields,
 * and ignores the returned data.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.booklib.log.Logger;

final class RequestCallback implements LoadListener {

	final ItemClickListener parent;

	RequestCallback(ItemClickListener itemclicklistener) {
		super();
		this.parent = itemclicklistener;
	}

	@Override
	public final void onPulled(int actionType, Object data, 
			PullRequest responseData) {
		ResultDialogManager resultdialogmanager = parent.outer;
		// The order is dismiss, hide waiting, notify, then finish the host, as ItemClickListener
		// does inline, so the DismissCallback runs before the host activity is finished.
		if (this.parent.dialog != null && this.parent.dialog.isShowing()) {
			this.parent.dialog.dismiss();
		}
		Activity activity = this.parent.activity;
		if ( activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).hideWaiting();
		}
		if (this.parent.callback != null) {
			this.parent.callback.onComplete();
		}
		activity = this.parent.activity;
		if (activity != null && activity instanceof TROChapterActivity) {
			this.parent.activity.finish();
		} else if (activity != null && activity instanceof TextViewerActivity) {
			((TextViewerActivity) this.parent.activity).finishIfNotFinished();
		}
	}
	
	@Override
	public final void onError(int actionType, int errCode, 
			PullRequest pullRequest) {
		ResultDialogManager resultdialogmanager = parent.outer;
		if (this.parent.dialog != null && this.parent.dialog.isShowing()) {
			this.parent.dialog.dismiss();
		}
		Activity activity = this.parent.activity;
		if ( activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).hideWaiting();
		}
		if (this.parent.callback != null) {
			this.parent.callback.onComplete();
		}
		activity = this.parent.activity;
		if (activity != null && activity instanceof TROChapterActivity) {
			this.parent.activity.finish();
		} else if (activity != null && activity instanceof TextViewerActivity) {
			((TextViewerActivity) this.parent.activity).finishIfNotFinished();
		}
		// Logging comes after closing out, and only the first argument is logged; errCode and the
		// request are not.
		Logger.error(actionType);
	}
}
