package com.pelnevex.book.zone.personal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.netprotocol.NdPersonalData;
import com.pelnevex.netprotocol.NdResultData;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Requests and navigation of the personal area: the query URLs of its pages (qt 1001 personal
 * data, 1003 favorites, 1004 payments, 1005 book ranks, 1006/1007 tickets, 1008-1010 urges, 1014 messages) and
 * the requests that change them.
 */
public final class MetaDetailHelper {

	static final String PERSONAL_URL = BookUrls.baseUrl + "Service/PersonalCenter.aspx?mt=4";

	static final int QT_URGE_UPDATE = 1011;
	/** The favourites page checks its delete answers against these two codes. */
	static final int QT_REMOVE_FAVORITE = 3004;
	static final int QT_REMOVE_ALL_FAVORITE = 3005;
	static final int QT_REMOVE_MESSAGE = 3001;
	static final int QT_REMOVE_MESSAGE_LIST = 3002;
	static final int QT_SEND_MESSAGE = 2003;

	private MetaDetailHelper() {
	}

	/** The query URL of request qt, with the values as parameters (in their order). */
	public static String getUrl(int qt, NdPersonalData.Entry entry, ContentValues values) {
		StringBuilder url = new StringBuilder(PERSONAL_URL);
		url.append("&qt=").append(qt);
		if (entry != null && !TextUtils.isEmpty(entry.alias)) {
			url.append("&meta=").append(UrlUtil.encode(entry.alias));
		}
		if (values != null) {
			for (String key : values.keySet()) {
				Object value = values.get(key);
				url.append('&').append(key).append('=')
						.append(value == null ? "" : UrlUtil.encode(String.valueOf(value)));
			}
		}
		return UrlUtil.buildUrl(url.toString());
	}

	public static void toMetaDeatil(Activity activity, NdPersonalData.Entry entry, Bundle bundle) {
		toMetaDeatil(activity, entry, bundle, -1);
	}

	/** Opens the page of the entry in MetaDetailActivity (for a result when requestCode >= 0). */
	public static void toMetaDeatil(Activity activity, NdPersonalData.Entry entry, Bundle bundle, int requestCode) {
		if (activity == null || entry == null) {
			return;
		}
		Intent intent = new Intent(activity, MetaDetailActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra(MetaDetailActivity.KEY_META, entry.alias);
		MetaDetailActivity.pendingEntry = entry;
		if (requestCode >= 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	/** The entries of the personal grid: those of the given data, else of the last loaded data. */
	public static ArrayList<NdPersonalData.Entry> getMetadatas(NdPersonalData data) {
		if (data == null) {
			data = ShuCheng.getNdPersonalData();
		}
		ArrayList<NdPersonalData.Entry> list = new ArrayList<NdPersonalData.Entry>();
		if (data != null && data.entryList != null) {
			for (NdPersonalData.Entry entry : data.entryList) {
				if (entry != null) {
					list.add(entry);
				}
			}
		}
		return list;
	}

	/** True for a message whose two ids are the same non-empty id; such messages show as plain text. */
	public static boolean checkMsgId(String id, String otherId) {
		return !TextUtils.isEmpty(id) && id.equals(otherId);
	}

	public static Future<?> removeFavorite(DataPullover pullover, String bookId, int tag, PullRequest request,
			LoadListener<NdResultData> listener) {
		ContentValues values = new ContentValues();
		values.put("bookid", bookId);
		values.put("tag", tag);
		return send(pullover, QT_REMOVE_FAVORITE, values, request, listener);
	}

	public static Future<?> removeAllFavorite(DataPullover pullover, int tag, PullRequest request,
			LoadListener<NdResultData> listener) {
		ContentValues values = new ContentValues();
		values.put("tag", tag);
		return send(pullover, QT_REMOVE_ALL_FAVORITE, values, request, listener);
	}

	public static Future<?> urgeUpdateCount(DataPullover pullover, String urge, LoadListener<NdResultData> listener) {
		ContentValues values = new ContentValues();
		values.put("urge", urge);
		return send(pullover, QT_URGE_UPDATE, values, null, listener);
	}

	public static Future<?> removeMyMessage(DataPullover pullover, String autoId, String sendId, String recId,
			LoadListener listener) {
		return send(pullover, QT_REMOVE_MESSAGE, messageValues(autoId, sendId, recId), null, listener);
	}

	public static Future<?> removeMyMessageList(DataPullover pullover, String autoId, String sendId, String recId,
			LoadListener listener) {
		return send(pullover, QT_REMOVE_MESSAGE_LIST, messageValues(autoId, sendId, recId), null, listener);
	}

	public static Future<?> sendMeaasge(DataPullover pullover, String userId, String nickName, String content,
			LoadListener listener) {
		ContentValues values = new ContentValues();
		values.put("recid", userId);
		values.put("nickname", nickName);
		values.put("content", content);
		return send(pullover, QT_SEND_MESSAGE, values, null, listener);
	}

	private static ContentValues messageValues(String autoId, String sendId, String recId) {
		ContentValues values = new ContentValues();
		values.put("autoid", autoId);
		values.put("sendid", sendId);
		values.put("recid", recId);
		return values;
	}

	@SuppressWarnings("unchecked")
	private static Future<?> send(DataPullover pullover, int qt, ContentValues values, PullRequest request,
			LoadListener listener) {
		if (pullover == null) {
			return null;
		}
		String url = getUrl(qt, null, values);
		return pullover.pull(RequestType.QT, qt, url, NdResultData.class, request, null, listener, true);
	}
}
