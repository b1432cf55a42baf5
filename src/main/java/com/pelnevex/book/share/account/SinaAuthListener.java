/*
 * Handles the result of Sina authorization. On completion it builds a token from the bundle. Only
 * when that token is valid does it store the token in the shared static field and in the Sina
 * preferences, and then ask the status API for the user's details. It then either opens the share
 * screen with the pending data or refreshes the bound state on the settings screen. Errors show a
 * toast, and cancellation is only logged.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.share.ShareSetActivity;
import com.pelnevex.book.share.sina.SinaStatusApi;
import com.pelnevex.book.share.sina.SinaToken;
import com.pelnevex.book.share.tencent.TencentAuthInfo;
import com.pelnevex.book.zone.account.ChangeAccountActivity;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.booklib.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新浪微博认证的sdk回调类
 * 
 */
final class SinaAuthListener implements AuthListener {

	private Activity activity;

	private ShareData shareData;

	public SinaAuthListener(Activity activity, ShareData shareData) {
		this.activity = activity;
		this.shareData = shareData;
	}

	@Override
	public final void onAuthError(AuthException error) {
		ToastUtil.show(activity.getString(R.string.auth_error));
	}

	@Override
	public final void onAuthStart() {
	}

	@Override
	public final void onCancel() {
		Logger.debug("sina authorize onCancel");
	}

	@Override
	public final void onComplete(Bundle bundle) {
		String accessToken = bundle.getString("access_token");
		String expiresIn = bundle.getString("expires_in");
		
		SinaShareHelper.sinaToken = new SinaToken(accessToken, expiresIn);
		if (SinaShareHelper.sinaToken.isSessionValid()) {

			Logger.debug("sina authorize success.  ExpiresTime:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(SinaShareHelper.sinaToken.getExpiresTime())));

			// 保存token信息
			Context context = activity;
			SinaToken token = SinaShareHelper.sinaToken;
			// These are the same preferences file and keys that SinaPrefs.loadToken reads, so a
			// later share can find this token without authorizing again.
			SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
			editor.putString("token", token.getToken());
			editor.putLong("expiresTime", token.getExpiresTime());
			editor.commit();

			try {

				// 记录用户ID
				long uid = Long.parseLong(bundle.getString("uid"));

				// The status API is created once and reused until logout sets it back to null.
				if (SinaShareHelper.sinaStatusApi == null) {
					SinaShareHelper.sinaStatusApi = new SinaStatusApi(SinaShareHelper.sinaToken);
				}
				SinaShareHelper.sinaStatusApi.fetchUser(uid, new SinaUserInfoCallback(activity, SinaShareHelper.sinaToken, uid));
				
				ToastUtil.show(activity.getString(R.string.auth_success));
				
				// 跳转分享界面，便于用户输入分享内容。
				if (shareData != null) {
					// openShareActivity finishes this activity after it starts the share screen.
					SinaShareHelper.openShareActivity(activity, shareData);
				} else {
					// 授权成功后，刷新已绑定状态
					if (activity != null && activity instanceof ShareSetActivity) {
						((ShareSetActivity) activity).refreshSinaBound();
					}
				}
				
			} catch (Exception e) {
				
				Logger.error(e);
				
				// Only account-switching screens get cleanup here: cookies and the cached helpers
				// are dropped, the saved token is kept, and the login is reported as failed.
				if (activity != null && activity instanceof ChangeAccountActivity ||
						activity instanceof NewChangeAccountActivity){
					SinaShareHelper.logout(activity, true);
					
					// 同步失败，回调失败
					ThirdLoginHelper.onLoginFailed(activity);
				}
			}
		}
	}

	@Override
	public final void onShareError(ShareException exception) {
		ToastUtil.show(activity.getString(R.string.auth_error));
	}

	@Override
	public final void onUserInfo(String username, TencentAuthInfo authInfo) {
	}

}
