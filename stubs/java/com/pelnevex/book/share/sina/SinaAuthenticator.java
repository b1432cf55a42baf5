// Stands in for the Weibo SDK's sign-in: it opens the sign-in page in the app's WeiboDialog (called members only).
package com.pelnevex.book.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelnevex.book.share.ShareType;
import com.pelnevex.book.share.WeiboDialog;
import com.pelnevex.book.share.account.AuthListener;

/**
 * Weibo sign-in. The Weibo sign-in service is not part of this app: this plain stand-in opens its
 * sign-in page in the app's WeiboDialog, whose redirect brings the grant back to the listener.
 */
public final class SinaAuthenticator {
	private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

	private final Activity activity;
	private final SinaAppInfo appInfo;

	public SinaAuthenticator(Activity activity, SinaAppInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	public void authorize(AuthListener listener) {
		listener.onAuthStart();
		String url = AUTHORIZE_URL + "?client_id=" + Uri.encode(appInfo.appKey) + "&response_type=token"
				+ "&redirect_uri=" + Uri.encode(appInfo.redirectUrl) + "&display=mobile";
		new WeiboDialog(activity, url, listener, ShareType.sina).show();
	}

	/** Results of a sign-in screen; the stand-in signs in in a dialog and opens none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
