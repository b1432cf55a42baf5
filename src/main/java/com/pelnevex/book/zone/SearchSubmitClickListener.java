/*
 * Submit listener: non-empty search text hides the keyboard and the history, shows the result area
 * and starts the search. Empty text only shows a toast.
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class SearchSubmitClickListener implements View.OnClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param activity 内部ref
     */
    SearchSubmitClickListener(SearchActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	String key = activity.getSearchText();
	// Both null and empty text take the toast branch.
	if (!TextUtils.isEmpty(key)) {
	    // 隐藏软键盘
	    ViewUtils.hideSoftInput(activity.searchEdit);
	    // 关闭datagrid
	    activity.hideHistory();
	    // 清除result中数据
	    activity.setResultVisible(true);
	    // 提交搜索服务器
	    activity.doSearch(key);
	} else {
	    ToastUtil.show(activity.getResources().getString(2131362182));
	}
    }
}
