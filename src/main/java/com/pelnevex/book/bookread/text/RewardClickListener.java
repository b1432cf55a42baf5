/*
 * Submit handler for the reward button. It ignores clicks within 5 seconds of the last accepted
 * one and logs statistics event 20015. It then sends the reward if the network is available, or
 * shows a no-network toast otherwise.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;

final class RewardClickListener implements View.OnClickListener {
	final ReWardActivity activity;
	
	RewardClickListener(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// For example, a click 3000 ms after the previous accepted click returns here without
		// updating lastClickTime, so the 5 s window is still measured from the first click.
		if (System.currentTimeMillis() - this.activity.lastClickTime < 5000L) return;
		this.activity.lastClickTime = System.currentTimeMillis();
		StatisticsHelper.logEvent(this.activity,20015, "文本阅读_评论入口_打赏功能(打赏完成按钮)");
		if (NetworkState.isAvailable()) {
			ReWardActivity.sendReward(activity);
		} else {
			ToastUtil.show(R.string.error_net_not_ok, Toast.LENGTH_SHORT);
		}
	}
}
