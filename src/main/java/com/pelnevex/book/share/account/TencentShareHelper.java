/*
 * Keeps the Tencent client and account as static state shared by the share screens and the
 * settings screen. createClient reloads the account from the Tencent preferences on every call.
 * share and requestUserInfo call it first, then either use the stored authorization or start a new
 * one through TencentApi, with a listener that saves the credentials and carries the flow on.
 * logout clears the SDK state, the cookies and both cached fields, so the next createClient builds
 * a new client.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.book.share.ShareConfig;
import com.pelnevex.book.share.tencent.TencentAccount;
import com.pelnevex.book.share.tencent.TencentApi;
import com.pelnevex.book.share.tencent.TencentClient;
import com.pelnevex.book.share.tencent.TencentPrefs;
import com.pelnevex.book.share.tencent.TencentSdkReset;

/**
 * 腾讯微博 账户切换 帮助类
 * 
 */
public final class TencentShareHelper {
	/** 腾讯微博SDK帮助类 */
	private static TencentClient tencentClient;
	/** 腾讯微博用户实体类 */
	private static TencentAccount tencentAccount;

	/**
	 * 分享入口
	 * 
	 * @param activity
	 *            源窗体
	 * @param shareData
	 *            分享的数据
	 */
	public static void share(Activity activity, ShareData shareData) {
		createClient(activity);
		if (!TencentClient.isAuthExpired(activity)) {
			openShareActivity(activity, shareData);
		} else {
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
		TencentApi.init(activity, ShareConfig.tencentAppId, ShareConfig.tencentAppKey, new TencentAuthListener(activity, shareData));
		TencentApi.requestAuth(activity, "");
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
		// The channel tag here is "tengxun", while the Sina helper sets "sina".
		shareData.setChannel("tengxun");
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareData", shareData);
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 调用腾讯微博接口，并提示结果
	 * 
	 * @param activity
	 * @param format_json
	 *            请求内容
	 */
	public static void requestUserInfo(Activity activity, String format_json) {
		createClient(activity);
		// With an expired authorization, nothing is sent and no toast appears.
		if (!TencentClient.isAuthExpired(activity)) {
			tencentClient.request(activity, format_json, "json", new TencentShareCallback(activity));
		}
	}

	/**
	 * 退出登录
	 */
	public static void logout(Context context) {
		TencentSdkReset.getInstance();
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);
		TencentSdkReset.clear(context);

		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

		TencentApi.clear(context);
		tencentAccount = null;
		tencentClient = null;
	}

	/**
	 * 创建腾讯微博SDK封装类
	 */
	public static TencentClient createClient(Activity activity) {
		tencentAccount = new TencentAccount();
		tencentAccount.setAccessToken(TencentPrefs.getValue(activity, "ACCESS_TOKEN"));
		String expires = TencentPrefs.getValue(activity, "EXPIRES_IN");
		// A missing or empty expiry leaves the account's default in place. A non-numeric value
		// makes Long.parseLong throw NumberFormatException out of this method.
		if (expires != null && !"".equals(expires)) {
			tencentAccount.setExpiresIn(Long.parseLong(expires));
		}
		tencentAccount.setName(TencentPrefs.getValue(activity, "NAME"));
		tencentAccount.setNick(TencentPrefs.getValue(activity, "NICK"));
		tencentAccount.setOpenId(TencentPrefs.getValue(activity, "OPEN_ID"));
		tencentAccount.setOpenKey(TencentPrefs.getValue(activity, "OPEN_KEY"));
		tencentAccount.setRefreshToken(TencentPrefs.getValue(activity, "REFRESH_TOKEN"));

		// An existing client that has an access token is kept. The account just loaded is used
		// only when the client is null or its token is empty, and logout sets the client to null
		// to force a rebuild.
		if (tencentClient == null || TextUtils.isEmpty(tencentClient.account.getAccessToken())) {
			tencentClient = new TencentClient(tencentAccount);
		}

		return tencentClient;
	}
}
