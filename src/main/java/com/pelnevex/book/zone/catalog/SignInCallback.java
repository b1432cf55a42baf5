/*
 * Finishes a type 3 sign-in action once NdActionHelper.sign reports done. It dismisses the dialog
 * if showing, hides the waiting indicator ItemClickListener showed, calls the DismissCallback and
 * finishes a TROChapterActivity or TextViewerActivity host. All its state comes from the
 * ItemClickListener that started the sign-in.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.zone.account.DoneCallback;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;

final class SignInCallback implements DoneCallback {

	final ItemClickListener parent;

	SignInCallback(final ItemClickListener itemclicklistener) {
		super();
		this.parent = itemclicklistener;
	}

	@Override
	public final void onDone() {
		ResultDialogManager resultdialogmanager = parent.outer;
		if (this.parent.dialog != null && this.parent.dialog.isShowing()) {
			this.parent.dialog.dismiss();
		}
		Activity activity = this.parent.activity;
		if (activity != null && activity instanceof BaseActivity) {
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
}
