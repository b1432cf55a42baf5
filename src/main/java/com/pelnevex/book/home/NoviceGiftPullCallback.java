/*
 * Handles the novice gift response. When the result state is 10000, it saves the URL in the
 * NOVICE_GIFT preferences, or a placeholder when the URL is empty. If a real URL arrived and the
 * activity is ShuCheng, it asks that screen to run its resume check again.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NoviceGiftData;

final class NoviceGiftPullCallback implements LoadListener {

	private Activity activity;

	public NoviceGiftPullCallback(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPulled(int id, Object msg, PullRequest request) {
		NoviceGiftData data = (NoviceGiftData) msg;
		if (data != null && data.resultState == 10000) {
			String tempUrl = data.url;
			// 空的url以占位值保存，以区别于尚未拉取的情况。
			if (TextUtils.isEmpty(data.url)) {
				tempUrl = "giftUrlIsEmpty";
			}
			SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("NOVICE_GIFT", Activity.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("url", tempUrl);
			e.commit();
			// The placeholder is excluded, so only a real URL causes the recheck.
			if (!TextUtils.isEmpty(tempUrl) && !"giftUrlIsEmpty".equals(tempUrl) && this.activity != null) {
				if (activity instanceof ShuCheng) {
					((ShuCheng) activity).handleResumeCheck(false);
				}
			}
		}
	}

	@Override
	public void onError(int id, int code, PullRequest request) {
		// Failures are only logged, and any stored URL is left as it was.
		Logger.log("pullNoviceGiftData error!");
	}
}
