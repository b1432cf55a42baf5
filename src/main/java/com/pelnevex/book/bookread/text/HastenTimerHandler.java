package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

/**
 * Shows the loaded urge info (0) or the load failure (1).
 */
final class HastenTimerHandler extends Handler {

	final HastenActivity activity;

	HastenTimerHandler(HastenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideWaiting();
		if (msg.what == 1) {
			ToastUtil.show(R.string.network_exception);
			activity.finish();
		} else if (msg.what == 0 && activity.hastenView != null) {
			activity.hastenView.setVisibility(View.VISIBLE);
		}
	}
}
