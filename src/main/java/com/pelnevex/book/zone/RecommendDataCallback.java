package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdActionData;

/**
 * Answer to a sent recommendation: on success the screen closes, else the server's message (or
 * a generic failure) is shown and the user can try again.
 */
final class RecommendDataCallback implements LoadListener {
	final MyRecommendActivity activity;

	RecommendDataCallback(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPulled(int pullType, Object data, PullRequest request) {
		activity.hideWaiting();
		NdActionData result = data instanceof NdActionData ? (NdActionData) data : null;
		if (result != null && result.resultState == 10000) {
			if (!TextUtils.isEmpty(result.errMsg)) {
				ToastUtil.show(result.errMsg);
			}
			activity.finish();
		} else if (result != null && !TextUtils.isEmpty(result.errMsg)) {
			ToastUtil.show(result.errMsg);
		} else {
			ToastUtil.show(R.string.toast_failed_load);
		}
	}

	@Override
	public final void onError(int errCode, int pullType, PullRequest request) {
		activity.hideWaiting();
		ToastUtil.show(R.string.toast_failed_load);
	}
}
