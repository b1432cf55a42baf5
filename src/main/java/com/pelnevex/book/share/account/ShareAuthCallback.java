/*
 * Receives the result of the web login dialog and turns it into a third-party login. Failure and
 * cancellation report a failed login, but only when the activity is a BaseActivity. A completed
 * bundle with a non-empty token sends a session sync to the main looper, and if that throws, the
 * failure is reported instead.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.share.tencent.TencentAuthInfo;
import com.pelnevex.booklib.log.Logger;

/**
 * 第三方登陆回调
 *
 */
final class ShareAuthCallback implements AuthListener {
	private Activity activity;

	public ShareAuthCallback(Activity activity) {
		this.activity = activity;
	}

	public final void onAuthError(AuthException error) {
		if (activity != null && activity instanceof BaseActivity){
			// 授权失败，回调失败
			ThirdLoginHelper.onLoginFailed(activity);
		}
	}

	public final void onCancel() {
		if (activity != null && activity instanceof BaseActivity){
			// 取消授权，回调失败
			ThirdLoginHelper.onLoginFailed(activity);
		}
	}

	public final void onAuthStart() {
	}

	public final void onComplete(Bundle bundle) {
		// A null bundle ends the call with nothing reported.
		if (bundle == null) {
			return;
		}

		String token = bundle.getString("token");
		
		if (!TextUtils.isEmpty(token) && activity != null && activity instanceof BaseActivity){
			// 第三方登录
			if (true && !TextUtils.isEmpty(token)) {
				try {
					new SessionSyncHandler(Looper.getMainLooper(), activity, token).sendEmptyMessage(0);
					// Returning here stops the failure report below from running after a
					// successful send.
					return;
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			
			// 同步失败，回调失败
			ThirdLoginHelper.onLoginFailed(activity);
		}
	}

	public final void onShareError(ShareException exception) {
	}

	public final void onUserInfo(String username, TencentAuthInfo authInfo) {
	}
}
