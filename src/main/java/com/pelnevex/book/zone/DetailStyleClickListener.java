/*
 * Routes a clicked style item's URL on the detail page by its prefix. Search actions go to book
 * search, while readbyte actions and plain web URLs open an activity with the URL in a bundle. Any
 * other ndaction URL goes to the dispatcher together with the activity's action handler. Inside
 * the ShuCheng activity group, navigation uses ActivityNavigator and saves the style layout's
 * history state; outside it, a plain Intent is used.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdDataConst;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/** 点击回调监听 */
final class DetailStyleClickListener implements com.pelnevex.book.zone.style.view.StyleClickListener {
    /** 内部引用 */
    final PyhDetailActivity activity;
    /**
     * 构造函数
     * activity 内部引用
     */
    DetailStyleClickListener(PyhDetailActivity activity) {
	this.activity = activity;
    }

    public void onStyleClicked(NdDataConst.FormStyle style, String url, View view, Bundle extras) {
	// Clicks are ignored when the style builder is null or the URL is null or empty.
	if (activity.styleBuilder == null || TextUtils.isEmpty(url)) {
	    return;
	}
	url = com.pelnevex.book.zone.style.StyleZoneManager.replaceZoneMark(url);
	// Prefixes are tested with indexOf == 0, so the two specific ndaction prefixes must come
	// before the generic ndaction: branch, which would also match them.
	if (url.indexOf("ndaction:searchbook") == 0) {
	    ViewUtils.searchBook(activity, url);
	} else if (url.indexOf("ndaction:readbyte") == 0) {
	    Bundle bArg = new Bundle();
	    bArg.putString("code_visit_url", url);
	    bArg.putBoolean("param_key_from_usergrade", activity.fromUserGrade);
	    if (extras != null) {
		// Caller extras are added last, so they override code_visit_url or
		// param_key_from_usergrade if the keys clash.
		bArg.putAll(extras);
	    }
	    Class<? extends android.app.Activity> targetClass = ViewUtils.getActivityClass(url);
	    if (activity.isInShuChengActivityGroup()) {
		com.pelnevex.book.ActivityNavigator.startActivity(activity, targetClass, bArg);
		bArg.putString("activity_name", null);

		if (activity.styleLayout != null) {
		    // Stores the layout's current history state in the layout itself after navigating
		    // away.
		    activity.styleLayout.setmHistoryState(activity.styleLayout.captureHistoryState());
		}
	    } else {
		Intent intent = new Intent(activity, targetClass);
		intent.putExtras(bArg);
		activity.startActivity(intent);
	    }
	} else if (url.indexOf("ndaction:") == 0) {
	    com.pelnevex.book.zone.ndaction.ActionMessageHandler actionHandler = activity.getNdActionHandler();
	    com.pelnevex.book.zone.ndaction.NdActionDispatcher.create(activity).handleUrl(null, url, null, actionHandler, true);
	} else {
	    Bundle bArg = new Bundle();
	    // Plain URLs are formatted by UrlUtil before being opened in ShowInfoBrowserActivity.
	    bArg.putString("code_visit_url", com.pelnevex.book.common.UrlUtil.formatUrl(url));
            bArg.putBoolean("param_key_from_usergrade", activity.fromUserGrade);
            if (extras != null) {
                bArg.putAll(extras);
            }

	    if (activity.isInShuChengActivityGroup()) {
		com.pelnevex.book.ActivityNavigator.startActivity(activity, ShowInfoBrowserActivity.class, bArg);
		if (activity.styleLayout != null) {
		    activity.styleLayout.setmHistoryState(activity.styleLayout.captureHistoryState());
		}
	    } else {
		Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
		intent.putExtras(bArg);
		activity.startActivity(intent);
	    }
	}
    }
}
