/*
 * Consumes every touch event on the view it is attached to, so none goes further.
 */
package com.pelnevex.book.zone.catalog;

import android.view.MotionEvent;
import android.view.View;

/**
 * 单纯的触摸屏蔽类 适用于禁止触摸响应的事件 
 **/
final class TouchConsumer implements View.OnTouchListener {

	TouchConsumer(){}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		/** 屏蔽掉所有的触碰事件 **/
		return true;
	}

}
