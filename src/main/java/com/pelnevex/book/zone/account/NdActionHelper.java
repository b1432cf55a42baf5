/*
 * Runs the check-in request and shows its result messages. sign pulls the task API URL, with the
 * device IMEI added, as request 7001 into NdActionData and hands the answer to SignActionCallback.
 * showMessage shows text either as a long toast action or as a confirm dialog. It passes the
 * action key and count to an ActionResultCallback once the message closes, or at once when there
 * is nothing to show.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.ndaction.ShowToastNdAction;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.netprotocol.NdActionData;

import java.util.ArrayList;

public final class NdActionHelper {
	public NdActionHelper() {
		super();
	}
	
	/**
	 * 执行签到逻辑
	 */
	public static void sign(Activity activity, DoneCallback callback) {
		// Short form with no ActionResultCallback and showResult off, so results are shown without
		// reporting a new action count.
		sign(activity, callback, null, false);
	}
	
	/**
	 * 执行签到逻辑
	 */
	public static void sign(Activity activity, DoneCallback callback, 
			ActionResultCallback actionResultCallback, boolean showLong) {
		DataPullover agent = new DataPullover();
		// The URL is the task API address plus an imei parameter, then passed through
		// UrlUtil.formatUrl.
		StringBuffer sb = new StringBuffer(BookUrls.taskApiUrl);
		sb.append("&imei=");
		sb.append(DeviceUtils.getImei(ApplicationInit.appContext));
		final String url = UrlUtil.formatUrl(sb.toString());
		// 7001：签到请求
		agent.pull(RequestType.ACT,
        		7001, 
        		url, NdActionData.class,
        		null, null, new SignActionCallback(actionResultCallback, 
        				showLong, activity, callback), true);
	}
	
	/**
	 * 显示提示
	 */
	public static void showMessage(Activity activity, String errMsg, boolean showLong) {
		if (activity != null) {
			// Passing no callback, key or count means nothing is reported after the message
			// closes.
			showMessage(activity, errMsg, null, null, 0, showLong);
		}
	}
	
	/**
	 * 显示提示，结束后回调结果
	 */
	public static void showMessage(final Activity activity, String errMsg, 
			ActionResultCallback actionResultCallback, String actionNewKey, long newActionCount, boolean showLong) {
		// With no activity or no text there is nothing to show, so the result is reported straight
		// away under the same guard the listeners use: callback set, key non-empty, count above
		// zero.
		if (activity == null || TextUtils.isEmpty(errMsg)
				) {
			if (actionResultCallback != null && !TextUtils.isEmpty(actionNewKey) && newActionCount > 0) {
				actionResultCallback.onActionComplete(actionNewKey, newActionCount);
			}
			return;
		}
		if (showLong) {
			ArrayList<String> actionList = new ArrayList<String>();
			// The message is wrapped as a showtoast ndaction string with 999 as its first
			// argument, and ToastDoneCallback reports the result when the toasts finish.
			actionList.add("ndaction:showtoast(999, " + errMsg + ")");
			ShowToastNdAction.showToasts(activity, actionList, false,
					new ToastDoneCallback(actionResultCallback, actionNewKey, newActionCount));
		} else {
			// Dialog path: tapping confirm and cancelling the dialog both report the result, so
			// the count is passed on either way.
			DialogInterface.OnClickListener okListener = 
					new DialogPositiveListener(actionResultCallback, actionNewKey, newActionCount);
			
			DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(actionResultCallback, actionNewKey, newActionCount);
			
			new DialogBuilder(activity)
			.setMessage(errMsg)
			.setPositiveButton(R.string.alert_confirm, okListener)
			.setOnCancelListener(cancelListener).create().show();
		}
	}
	
}
