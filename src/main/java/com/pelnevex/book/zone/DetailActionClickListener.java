/*
 * On click, hands a stored action URL to an action dispatcher created for the detail activity.
 */
package com.pelnevex.book.zone;

import android.view.View;

/** 点击回调监听 */
final class DetailActionClickListener implements View.OnClickListener {
    /** 内部引用 */
    final PyhDetailActivity activity;
    /** 按钮点击事件url */
    private String action;
    /**
     * 构造函数
     * activity 内部引用
     * act 按钮点击事件url
     */
    public DetailActionClickListener(PyhDetailActivity activity, String act) {
	this.activity = activity;
	// Zone marks are replaced once, here, so every click dispatches the same resolved URL instead
	// of resolving it again.
	action = com.pelnevex.book.zone.style.StyleZoneManager.replaceZoneMark(act);
    }

    public final void onClick(View v) {
	com.pelnevex.book.zone.ndaction.NdActionDispatcher.create(activity).handleUrl(action, true);
    }
}
