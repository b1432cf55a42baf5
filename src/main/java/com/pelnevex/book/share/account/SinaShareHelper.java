/*
 * Holds the Sina session as static state shared across screens: the token, app info, authenticator
 * and API helpers. share uses the stored token's validity to choose between authorizing and
 * opening the share screen. authorize builds the app info once and then starts a new authenticator
 * whose listener carries the flow on. logout removes the cookies and the cached helpers, and also
 * the saved token when asked to.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.book.share.ShareConfig;
import com.pelnevex.book.share.sina.SinaAppInfo;
import com.pelnevex.book.share.sina.SinaAuthenticator;
import com.pelnevex.book.share.sina.SinaStatusApi;
import com.pelnevex.book.share.sina.SinaToken;
import com.pelnevex.book.share.sina.SinaUserApi;

public final class SinaShareHelper {
	
	/** 新浪微博API SDK帮助类 */
	static SinaStatusApi sinaStatusApi;
	public static SinaAuthenticator sinaAuthenticator;
	/** 新浪微博APP信息类 */
	private static SinaAppInfo sinaAppInfo;
	/** 新浪微博User帮助类 */
	private static SinaUserApi sinaUserApi;
	/** SinaToken */
	public static SinaToken sinaToken;

	/**
	 * 分享入口
	 * 
	 * @param activity
	 *            源窗体
	 * @param shareData
	 *            分享的数据
	 */
	public static void share(Activity activity, ShareData shareData) {
		// The in-memory token comes first; the saved one is loaded from preferences only when the
		// field is null.
		if (sinaToken == null)
			sinaToken = SinaPrefs.loadToken(activity);
		if (sinaToken == null) {
			authorize(activity, shareData);
		} else if (sinaToken.isSessionValid()) {
			openShareActivity(activity, shareData);
		} else {
			// A session that is not valid goes through authorization again, and the listener can
			// reopen the share screen with the same data afterwards.
			authorize(activity, shareData);
		}
	}

	/**
	 * 认证授权
	 * 
	 * @param activity
	 *            源窗体
	 * @param shareData
	 *            分享的数据
	 */
	public static void authorize(Activity activity, ShareData shareData) {
		if (sinaAppInfo == null) {
			sinaAppInfo = SinaAppInfo.create(ShareConfig.sinaAppKey, ShareConfig.sinaAppSecret, "http://reader.example");
		}
		// A new authenticator is made on every call and replaces any earlier one in the static
		// field.
		sinaAuthenticator = new SinaAuthenticator(activity, sinaAppInfo);
		sinaAuthenticator.authorize(new SinaAuthListener(activity, shareData));
	}

	/**
	 * 跳转到分享界面
	 * 
	 * @param activity
	 *            源窗体
	 * @param shareData
	 *            分享的数据
	 */
	static void openShareActivity(Activity activity, ShareData shareData) {
		shareData.setChannel("sina");

		Bundle bundle = new Bundle();
		bundle.putSerializable("shareData", shareData);
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Finishing the source screen means it is not returned to when the share screen closes.
		activity.finish();
	}

	/**
	 * 调用新浪微博接口，并提示分享结果
	 * 
	 * @param context
	 * @param uid
	 */
	public static void fetchUserName(Context context, String uid) {
		if (sinaUserApi == null)
			sinaUserApi = new SinaUserApi(SinaPrefs.loadToken(context));
		sinaUserApi.update(uid, new SinaShareCallback(context));
	}

	/**
	 * 退出登陆
	 * 
	 * @param context
	 * @param keepToken
	 *            为 true 时保留保存的token信息
	 */
	public static void logout(Context context, boolean keepToken) {
		// With keepToken false, the whole preferences file is cleared, which removes the saved
		// user name along with the token.
		if (!keepToken) {
			SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
					Context.MODE_APPEND).edit();
			editor.clear();
			editor.commit();
		}
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

		sinaAppInfo = null;
		if (!keepToken)
			sinaToken = null;
		sinaAuthenticator = null;
		sinaStatusApi = null;
		sinaUserApi = null;
	}
}
