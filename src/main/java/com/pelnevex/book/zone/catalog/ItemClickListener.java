/*
 * Runs the action bound to one tapped item in the result dialog, chosen by the item's action type.
 * Types 0, 2, 4 and 5 act at once and then run a closing sequence inline. Types 1 and 3 start
 * asynchronous work and leave that sequence to RequestCallback or SignInCallback, which read this
 * object's package-private activity, dialog and callback fields. The closing sequence dismisses
 * the dialog if it is showing, hides the waiting indicator and calls the DismissCallback. It then
 * finishes the host if it is a TROChapterActivity or a TextViewerActivity.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.account.NdActionHelper;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.NdActionData;
import com.elvedor.android.protocol.pay.RequestContent;

final class ItemClickListener implements View.OnClickListener {

	/**
	 * Read by RequestCallback and SignInCallback when they close out after an asynchronous action.
	 */
	Activity activity;
	private int actionType;
	private String code;
	DismissCallback callback;
	/**
	 * Null when the dialog was built without being shown; every use checks for null first.
	 */
	AlertDialog2 dialog;
	final ResultDialogManager outer;

	public ItemClickListener(ResultDialogManager resultdialogmanager, 
			final Activity activity, final AlertDialog2 dialog, 
			final int actionType, final String code, final DismissCallback callback) {
		super();
		this.outer = resultdialogmanager;
		this.activity = activity;
		this.dialog = dialog;
		this.actionType = actionType;
		// The code is stored after StyleZoneManager.replaceZoneMark, so every branch below works
		// on the replaced value.
		this.code = StyleZoneManager.replaceZoneMark(code);
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// Set before any action runs, so a later cancel of the same dialog skips the SMS fallback
		// in CancelListener; showResultDialog resets it for the next dialog.
		this.outer.clicked = true;
		// Action types outside 0 to 5 match no case, so the tap only sets the clicked flag.
		switch (this.actionType) {
		// Types 5 and 4 run identical steps: pay through NdActionDispatcher with the item's code
		// and no request content, then close out inline.
		case 5:
			Activity activity = this.activity;
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).showWaiting(0);
			}
			NdActionDispatcher.create(this.activity).pay(this.activity, 
					this.code, (RequestContent) null);
			ResultDialogManager resultdialogmanager = this.outer;
			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			activity = this.activity;
			if (activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}
			if (this.callback != null) {
				this.callback.onComplete();
			}
			activity = this.activity;
			if (activity != null && activity instanceof TROChapterActivity) {
				this.activity.finish();
			} else if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity) this.activity).finishIfNotFinished();
			}
			break;
		case 4:
			Activity activity4 = this.activity;
			if (activity4 != null && activity4 instanceof BaseActivity) {
				((BaseActivity) activity4).showWaiting(0);
			}
			NdActionDispatcher.create(this.activity).pay(this.activity, 
					this.code, (RequestContent) null);
			ResultDialogManager resultdialogmanager4 = this.outer;
			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			activity4 = this.activity;
			if (activity4 != null && activity4 instanceof BaseActivity) {
				((BaseActivity) activity4).hideWaiting();
			}
			if (this.callback != null) {
				this.callback.onComplete();
			}
			activity4 = this.activity;
			if (activity4 != null && activity4 instanceof TROChapterActivity) {
				this.activity.finish();
			} else if (activity4 != null && activity4 instanceof TextViewerActivity) {
				((TextViewerActivity) this.activity).finishIfNotFinished();
			}
			break;
		case 3:
			// Sign-in proceeds only when ViewUtils.checkClickInterval allows it for this view's
			// hash with a 1000 interval; otherwise the tap does nothing beyond marking clicked.
			if (ViewUtils.checkClickInterval(view.hashCode(), 1000)) {
				Activity activity3 = this.activity;
				if (activity3 != null && activity3 instanceof BaseActivity) {
					((BaseActivity) activity3).showWaiting(0);
				}
				StatisticsHelper.logEvent(this.activity, 50001, "本地签到1（个人中心）");
				// The waiting indicator stays up and the dialog stays open until
				// SignInCallback.onDone runs the closing sequence.
				NdActionHelper.sign(this.activity, 
						new SignInCallback(this));
			}
			break;
		case 2:
			Activity activity2 = this.activity;
			if (activity2 != null && activity2 instanceof BaseActivity) {
				((BaseActivity) activity2).showWaiting(0);
			}
			// Type 2 hands the code to the dispatcher's handleUrl with true as the second
			// argument, then closes out at once.
			NdActionDispatcher.create(this.activity).handleUrl(this.code, true);
			ResultDialogManager resultdialogmanager2 = this.outer;
			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			activity2 = this.activity;
			if (activity2 != null && activity2 instanceof BaseActivity) {
				((BaseActivity) activity2).hideWaiting();
			}
			if (this.callback != null) {
				this.callback.onComplete();
			}
			activity2 = this.activity;
			if (activity2 != null && activity2 instanceof TROChapterActivity) {
				this.activity.finish();
			} else if (activity2 != null && activity2 instanceof TextViewerActivity) {
				((TextViewerActivity) this.activity).finishIfNotFinished();
			}
			break;
		case 1:
			Activity activity1 = this.activity;
			if (activity1 != null && activity1 instanceof BaseActivity) {
				((BaseActivity) activity1).showWaiting(0);
			}
			DataPullover pullover = new DataPullover();
			// Type 1 fetches the resolved code URL as an NdActionData request (ACT, id 7001).
			// RequestCallback closes out on both success and error, so the indicator stays up
			// until then.
			pullover.pull(RequestType.ACT, 7001, UrlUtil.resolveUrl(this.code), 
					NdActionData.class, null, null, 
					new RequestCallback(this), true);
			break;
		case 0:
			Activity activity0 = this.activity;
			if (activity0 != null && activity0 instanceof BaseActivity) {
				((BaseActivity) activity0).showWaiting(0);
			}
			// Type 0 opens the resolved code in ShowInfoBrowserActivity under the code_visit_url
			// extra; this call has no null guard, so activity must be non-null here.
			Intent intent = new Intent(this.activity, ShowInfoBrowserActivity.class);
			intent.putExtra("code_visit_url", 
					UrlUtil.resolveUrl(this.code));
			this.activity.startActivity(intent);
			ResultDialogManager resultdialogmanager0 = this.outer;
			if ((this.dialog != null) && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			activity0 = this.activity;
			if ((activity0) != null && activity0 instanceof BaseActivity) {
				((BaseActivity) activity0).hideWaiting();
			}
			if (this.callback != null) {
				this.callback.onComplete();
			}
			activity0 = this.activity;
			if (activity0 != null && activity0 instanceof TROChapterActivity) {
				this.activity.finish();
			} else if (activity0 != null && activity0 instanceof TextViewerActivity) {
				((TextViewerActivity) this.activity).finishIfNotFinished();
			}
			break;
		}
	}
}
