/*
 * Routes clicks on items in a StyleViewManager's style view by URL prefix. Search actions open
 * book search, while readbyte actions and plain web URLs launch an activity through
 * ActivityNavigator with the URL in a bundle. Other ndaction URLs go to the dispatcher with no
 * handler. The user-grade flag is always false.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/** 点击回调监听 */
final class ManagerStyleClickListener implements StyleClickListener {
    /** 内部引用 */
    final StyleViewManager manager;

    /**
     * 构造函数
     * @param manager 内部引用
     */
    ManagerStyleClickListener(StyleViewManager manager) {
	this.manager = manager;
    }

    public void onStyleClicked(NdDataConst.FormStyle style, String url, View view, Bundle extras) {
	// Clicks are dropped after release has nulled the style builder, when no activity is attached,
	// or when the URL is empty.
	if (manager.styleBuilder == null || manager.activity == null || TextUtils.isEmpty(url)) {
	    return;
	}
	url = com.pelnevex.book.zone.style.StyleZoneManager.replaceZoneMark(url);
	// The specific ndaction prefixes are tested before the generic ndaction: branch, because
	// indexOf == 0 would match both.
	if (url.indexOf("ndaction:searchbook") == 0) {
	    ViewUtils.searchBook(manager.activity, url);
	} else if (url.indexOf("ndaction:readbyte") == 0) {
	    Bundle bArg = new Bundle();
	    bArg.putString("code_visit_url", url);
	    bArg.putBoolean("param_key_from_usergrade", false);
	    if (extras != null) {
		bArg.putAll(extras);
	    }
	    Class<? extends android.app.Activity> targetClass = ViewUtils.getActivityClass(url);
	    ActivityNavigator.startActivity(manager.activity, targetClass, bArg);
	    bArg.putString("activity_name", null);
	} else if (url.indexOf("ndaction:") == 0) {
	    com.pelnevex.book.zone.ndaction.NdActionDispatcher.create(manager.activity).handleUrl(null, url, null, null, true);
	} else {
	    Bundle bArg = new Bundle();
	    bArg.putString("code_visit_url", com.pelnevex.book.common.UrlUtil.formatUrl(url));
	    bArg.putBoolean("param_key_from_usergrade", false);
	    if (extras != null) {
		bArg.putAll(extras);
	    }
	    ActivityNavigator.startActivity(manager.activity, ShowInfoBrowserActivity.class, bArg);
	}
    }
}
