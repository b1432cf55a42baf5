/*
 * Reads push bind data and talks to the push service for book subscription state. fetchPushList
 * and updatePushStatus build request URLs from zone URLs plus the stored bind string, and their
 * callbacks keep the per-book status map in the shared cache under "pandaiphonepushlisturl".
 * isPushEnabled reads that cache without a network call, so it reflects only the last fetch or
 * toggle.
 */
package com.pelnevex.book.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.netprotocol.BookPushListData;
import com.pelnevex.netprotocol.NdActionData;

import java.util.HashMap;

public final class PushBookManager {
	public static String getBindInfo() {
		String bindInfo = "";
		Context context = ApplicationInit.appContext;
		SharedPreferences sp = context.getSharedPreferences("PUSH_BIND_INFO",
				Context.MODE_PRIVATE);
		// Returns an empty string until PushReceiver has saved a bind string, which begins with
		// "&pushAppId=".
		bindInfo = sp.getString("PUSH_BIND_INFO_KEY", "");
		Logger.e("PushBindInfo=" + bindInfo);
		return bindInfo;
	}

	public static void fetchPushList(String bookId, PushStateListener listener) {
		String pushBindInfo = getBindInfo();
		// Without bind data no request is made, so nothing is fetched before a bind has been
		// stored.
		if(!TextUtils.isEmpty(pushBindInfo)) {			
			String pushListUrl = StyleZoneManager
					.getZoneUrl("pandaiphonepushlisturl");
			// An empty bookId means a full-list fetch that replaces the cached map; otherwise only
			// that book is requested and merged in. For bookId "42" the URL is the zone URL, then
			// "&bookIds=42", then the bind string.
			boolean isFet= TextUtils.isEmpty(bookId);
	        if(!isFet && !TextUtils.isEmpty(pushListUrl)) {
	            pushListUrl += "&bookIds=" + bookId;
	        }
			if (!TextUtils.isEmpty(pushListUrl)) {
				DataPullover dp = new DataPullover(Looper.getMainLooper());
				String url = UrlUtil
						.buildUrl(pushListUrl + pushBindInfo);
				dp.pull(RequestType.ACT, 7001, url, BookPushListData.class,
						null, null, new PushListCallback(isFet, listener, bookId),
						true);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, Boolean> loadPushStatusMap() {
		Object cached = ViewUtils.getCache("pandaiphonepushlisturl");
		HashMap<String, Boolean> hashMap = null;
		if (cached != null && cached instanceof HashMap<?, ?>) {
			hashMap = (HashMap<String, Boolean>) cached;
		}
		// Never returns null; a missing or non-HashMap cache yields a new empty map that is not
		// stored.
		return hashMap != null ? hashMap : new HashMap<String, Boolean>();
	}

	/**
	 * Books with no cached entry report false.
	 */
	public static boolean isPushEnabled(String bookId) {
		boolean push = false;
		if (!TextUtils.isEmpty(bookId)) {
			HashMap<String, Boolean> pushStatusMap = loadPushStatusMap();
			if (pushStatusMap != null && pushStatusMap.containsKey(bookId)) {
				push = pushStatusMap.get(bookId);
			}
		}
		return push;
	}

	public static void updatePushStatus(BaseActivity base, boolean nextStatus,
			PushStateListener listener, String bookId, int rank) {
		if (base != null) {
			String pushUrl = StyleZoneManager
					.getZoneUrl("pandaiphonepushactionurl");
			if (!TextUtils.isEmpty(pushUrl)) {
			    String act = pushUrl + getBindInfo();
				// For example, nextStatus true, bookId "42" and rank 3 add
				// "&stateType=1&bookIds=42_3" after the bind string, then the device IMEI.
				act += "&stateType=" + (nextStatus ? 1 : 0);
				act += "&bookIds=" + bookId + "_" + rank;
				act += "&imei="
				        + DeviceUtils.getImei(ApplicationInit.appContext);
				DataPullover dp = new DataPullover();
				String url = UrlUtil
						.buildUrl(act);
				dp.pull(RequestType.ACT, 7001, url, NdActionData.class, null,
						null, new PushActionCallback(bookId, listener, nextStatus),
						true);
			}
		}
	}
}
