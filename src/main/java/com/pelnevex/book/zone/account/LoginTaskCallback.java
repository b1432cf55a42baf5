/*
 * Login result handler that calls the LoginCallback's logined on success and, on failure, shows
 * the same short network-down toast that LoginChecker uses; a failure never reaches the callback.
 */
package com.pelnevex.book.zone.account;

import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.home.login.LoginTaskBase;

final class LoginTaskCallback extends LoginTaskBase {

	final LoginRunnable owner;
	
	LoginTaskCallback(LoginRunnable owner, LoginCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	private final LoginCallback callback;

	@Override
	public final void onFailure() {
		ToastUtil.show(R.string.network_down2, Toast.LENGTH_SHORT);
	}
	
	@Override
	public final void onSuccess() {
		callback.logined();
	}
}
