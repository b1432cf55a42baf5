/*
 * Editor action listener for the search box that consumes the unspecified, go, next and search
 * actions; only the search action starts a search.
 */
package com.pelnevex.book.zone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 编辑框回车会提交搜索事件 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /** 内部引用 */
    final SearchActivity activity;
    /**
     * 构造函数
     * @param activity 内部引用
     */
    SearchEditorActionListener(SearchActivity activity) {
	this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	boolean result = false;
	switch (actionId) {
	    case EditorInfo.IME_ACTION_UNSPECIFIED:
	    case EditorInfo.IME_ACTION_GO:
	    case EditorInfo.IME_ACTION_NEXT:
		// Returning true consumes the action, so the input method's default handling for these
		// keys does not run; any other action ID returns false.
		result = true;
	    break;
	    case EditorInfo.IME_ACTION_SEARCH: {
		activity.performSearchClick();
		result = true;
	    }
	}
	return result;
    }
}
