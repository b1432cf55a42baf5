/*
 * Opens the web dialog at the third-party login address for the baidu share type, with a callback
 * that carries the result into login handling.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.share.WeiboDialog;
import com.pelnevex.book.share.ShareType;

/**
 * 百度账号相关类 登录
 *
 */
public final class BaiduShare {
	public static void openBaiduDialog(Activity activity) {
		new WeiboDialog(activity, BookUrls.thirdLoginUrl, new ShareAuthCallback(activity), ShareType.baidu, (byte) 0).show();
	}
}
