/*
 * On any click, asks the edit activity to save the current channel sort order.
 */
package com.pelnevex.book.zone;

import android.view.View;

/** 编辑页点击监听 */
final class EditActivityClickListener implements View.OnClickListener {
    /** 内部引用 */
    final PyhEditActivity activity;
    /**
     * 构造函数
     * activity 内部引用
     */
    EditActivityClickListener(PyhEditActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.saveChannelSort();
    }
}
