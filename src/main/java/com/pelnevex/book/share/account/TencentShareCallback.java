/*
 * Turns a Tencent API result into a toast. Only a TencentResponse whose status equals "success"
 * shows the success message. Any other status is logged and then shows the error message, and a
 * null result or one of any other type goes straight to the error message.
 */
package com.pelnevex.book.share.account;

import android.content.Context;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.tencent.TencentCallback;
import com.pelnevex.book.share.tencent.TencentResponse;
import com.pelnevex.booklib.log.Logger;

/**
 * 回调类
 */
final class TencentShareCallback implements TencentCallback {

	public TencentShareCallback(Context context) {
		this.context = context;
	}

	private Context context;

	@Override
	public final void onResult(Object response) {
		if (response instanceof TencentResponse) {
			String result = ((TencentResponse) response).getStatus();
			if ("success".equals(result)) {
				ToastUtil.show(context.getString(R.string.share_success));
				return;
			} else {
				Logger.error(result);
			}
		}

		ToastUtil.show(context.getString(R.string.share_error));
	}
}
