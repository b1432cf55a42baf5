/*
 * Ends the user detail loading indicator when any message arrives, stopping the animation and
 * hiding the loading view. The message contents are ignored, and either part may be absent.
 */
package com.pelnevex.book.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoadingHandler extends Handler {
	final ChatUserDetailActivity activity;
	
	private final AnimationDrawable animation;
	
	private final View loadingView;
	
	LoadingHandler(ChatUserDetailActivity activity, AnimationDrawable animation, View loadingView) {
		super();
		this.activity = activity;
		this.animation = animation;
		this.loadingView = loadingView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 关闭动画
		if (animation != null) {
			animation.stop();
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
