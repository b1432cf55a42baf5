/*
 * Handler that runs the detail activity's view initialization for every message, whatever its what
 * code.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

/** 详情页初始化消息 */
final class DetailHandler extends Handler {
    /** 内部引用 */
    final PyhDetailActivity activity;
    /**
     * 构造函数
     * activity 内部引用
     */
    DetailHandler(PyhDetailActivity activity) {
	super();
	this.activity = activity;
    }

    public final void handleMessage(Message msg) {
	// The message itself is never read.
	activity.initViews();
    }
}
