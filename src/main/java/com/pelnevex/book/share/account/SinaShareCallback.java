/*
 * Reports the result of a Sina API call as a toast. Any error shows the share-failed message, and
 * any completion shows the share-succeeded message, whatever the response body holds.
 */
package com.pelnevex.book.share.account;

import android.content.Context;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.sina.SinaAuthCallback;

/**
 * 回调类
 */
final class SinaShareCallback implements SinaAuthCallback {

	public SinaShareCallback(Context context) {
		this.context = context;
	}

	private Context context;

	@Override
	public final void onError(ShareException error) {
		ToastUtil.show(context.getString(R.string.share_error));
	}

	@Override
	public final void onComplete(String response) {
		ToastUtil.show(context.getString(R.string.share_success));
	}

}
