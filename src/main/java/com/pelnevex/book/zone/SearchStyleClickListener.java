/*
 * Handles clicks on style items in the search page and always hides the soft keyboard first.
 * readuserdo action URLs go to the dispatcher with the style layout's arguments. Any other URL has
 * its zone marks replaced and opens in the activity class that ViewUtils picks for it.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class SearchStyleClickListener implements com.pelnevex.book.zone.style.view.StyleClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchStyleClickListener(SearchActivity focusHandler) {
	activity = focusHandler;
    }

    @Override
    public void onStyleClicked(NdDataConst.FormStyle style, String url, View view, Bundle extras) {
	// 隐藏软键盘
	ViewUtils.hideSoftInput(activity.searchEdit);
	if (TextUtils.isEmpty(url)) {
	    return;
	}
	NdActionUrl ndUrl = NdActionUrl.parse(url);
	if (ndUrl != null && "readuserdo".equals(ndUrl.getName())) {
	    if (activity.styleLayout != null) {
		// Without a style layout, a readuserdo click does nothing.
		NdActionDispatcher.readUserDo(activity, url, null, activity.styleLayout.getArguments(), null);
	    }
	} else {
	    Bundle bArg = new Bundle();
	    url = com.pelnevex.book.zone.style.StyleZoneManager.replaceZoneMark(url);
	    bArg.putString("code_visit_url", url);
	    com.pelnevex.book.ActivityNavigator.startActivity(activity, ViewUtils.getActivityClass(url), bArg);
	}
    }
}
