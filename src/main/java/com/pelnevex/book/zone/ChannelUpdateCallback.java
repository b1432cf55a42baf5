package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

/**
 * Answer to the saved channel choice: a refusal shows the server's message.
 */
final class ChannelUpdateCallback implements ReaduserdoNdCallback {
	final PyhChannelActivity activity;

	ChannelUpdateCallback(PyhChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReadUserDoSuccess(NdActionData data) {
	}

	@Override
	public final void onReadUserDoFail(NdActionData data) {
		if (data != null && !TextUtils.isEmpty(data.errMsg)) {
			ToastUtil.show(data.errMsg);
		}
	}
}
