/*
 * Base for drawable loads on the priority executor, passing 1 as the second PriorityCallable
 * argument; cancellation drops the listener, so later posts carry none.
 */
package com.pelnevex.book.common.image;

import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.executor.PriorityCallable;

/**
 * 基础加载任务
 * 
 */
public abstract class PullTask extends PriorityCallable<Drawable> {

	private PullListener listener;

	public PullTask(int cacheLimit, PullListener listener) {
		super(cacheLimit, 1);
		this.listener = listener;
	}

	public final PullListener getListener() {
		return listener;
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		listener = null;
	}
}
