/*
 * Drives Tencent authorization for one activity and an optional pending share. Starting
 * authorization opens the web dialog at the configured auth address with a random state value.
 * When user info arrives, every credential field is written to the Tencent preferences and the
 * helper reloads its account from them. The flow then goes on to the share screen or refreshes the
 * bound state on the settings screen. Cancel, complete and share errors are ignored.
 */
package com.pelnevex.book.share.account;

import android.app.Activity;
import android.os.Bundle;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.ShareConfig;
import com.pelnevex.book.share.ShareSetActivity;
import com.pelnevex.book.share.ShareType;
import com.pelnevex.book.share.WeiboDialog;
import com.pelnevex.book.share.tencent.TencentAuthInfo;
import com.pelnevex.book.share.tencent.TencentPrefs;

import java.security.SecureRandom;

final class TencentAuthListener implements AuthListener {

	private Activity activity;

	private ShareData shareData;

	public TencentAuthListener(Activity activity, ShareData shareData) {
		this.activity = activity;
		this.shareData = shareData;
	}

	@Override
	public final void onAuthError(AuthException error) {
		ToastUtil.show(activity.getString(R.string.auth_error));
	}

	@Override
	public final void onAuthStart() {
		// nextInt(1000) gives 0 to 999, so the state falls between 111 and 1110; for example, a
		// draw of 42 gives 153.
		int random = new SecureRandom().nextInt(1000) + 111;
		WeiboDialog dialog = new WeiboDialog(activity, ShareConfig.tencentAuthUrl + "&state=" + random, this, ShareType.tencent);
		dialog.show();
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(Bundle bundle) {
	}

	@Override
	public final void onShareError(ShareException exception) {
	}

	@Override
	public final void onUserInfo(String chanel, TencentAuthInfo info) {
		// 存储认证信息
		TencentPrefs.save(activity, "ACCESS_TOKEN", info.accessToken); // access_token
		TencentPrefs.save(activity, "EXPIRES_IN", String.valueOf(info.expiresIn)); // 过期时间
		TencentPrefs.save(activity, "OPEN_ID", info.openId);// 用户ID open_id
		TencentPrefs.save(activity, "OPEN_KEY", info.openKey); // openkey
		TencentPrefs.save(activity, "REFRESH_TOKEN", info.refreshToken); // 刷新令牌
		// The same value fills both the name entry and the nickname entry.
		TencentPrefs.save(activity, "NAME", chanel); // 微博账户名称
		TencentPrefs.save(activity, "NICK", chanel); // 微博昵称
		TencentPrefs.save(activity, "CLIENT_ID", String.valueOf(ShareConfig.tencentAppId)); // 客户端ID
		// Stored in seconds by integer division, so 123456789 ms becomes 123456.
		TencentPrefs.save(activity, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000));// 授权时间
	
		// 创建TencentClient对象
		TencentShareHelper.createClient(activity);

		ToastUtil.show(activity.getString(R.string.auth_success));

		// 跳转分享界面，便于用户输入分享内容。
		if (shareData != null) {
			TencentShareHelper.openShareActivity(activity, shareData);
		} else {
			// 授权成功后，刷新已绑定状态
			if (activity != null && activity instanceof ShareSetActivity) {
				((ShareSetActivity) activity).refreshQq();
			}
		}
	}

}
