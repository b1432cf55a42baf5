/*
 * Fetches and shows the one-time novice gift page. pullNoviceGift requests the gift data, and
 * NoviceGiftPullCallback saves the URL in the NOVICE_GIFT preferences. showNoviceGift later reads
 * that URL, opens NoviceGiftActivity and sets the state flag that isGiftReceived reads, after
 * which both methods return early.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NoviceGiftData;

public final class NoviceGiftManager {

	/**
	 * 拉取新手礼物数据。
	 */
	public static void pullNoviceGift(Activity activity, DataPullover dataPullover) {
		// No request is made once the gift page has been opened.
		if (dataPullover == null || isGiftReceived()) {
			return;
		}
		final String cacheKey = DataPullover.getCacheKey(RequestType.ACT, 1023, null, null, NoviceGiftData.class);
		dataPullover.pull(RequestType.ACT, 1023, UrlUtil.buildUrl(BookUrls.apiAct1023Url), NoviceGiftData.class,
				null, cacheKey, new NoviceGiftPullCallback(activity), true);
	}


	/**
	 * 显示新手礼物界面。
	 */
	public static void showNoviceGift(Activity activity) {
		// Requires a logged-in session and a shelf_community guide that has already been shown.
		if (isGiftReceived() || !SessionManager.isLoggedIn() ||
				!GuidePopupManager.hasShown(GuideType.shelf_community.toString())) {
			return;
		}
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("NOVICE_GIFT", Activity.MODE_PRIVATE);
		String giftUrl = sp.getString("url", "");
		// An empty value means nothing has been stored yet. The placeholder means the server sent
		// no URL, and then nothing is opened.
		if (!TextUtils.isEmpty(giftUrl)) {
			if (!"giftUrlIsEmpty".equals(giftUrl)) {
				Intent intent = new Intent(activity, NoviceGiftActivity.class);
				intent.putExtra(NoviceGiftActivity.urlExtraKey, giftUrl);
				activity.startActivity(intent);
				sp = ApplicationInit.appContext.getSharedPreferences("NOVICE_GIFT", Activity.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putBoolean("state", true);
				e.commit();
			}
		} else {
			// With no URL stored, ShuCheng.notifyShelfReady is called instead of opening the gift
			// page.
			ShuCheng.notifyShelfReady();
		}
	}


	/**
	 * 礼物是已领取标志。
	 */
	private static boolean isGiftReceived() {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("NOVICE_GIFT", Activity.MODE_PRIVATE);
        return sp.getBoolean("state", false);
	}
}
