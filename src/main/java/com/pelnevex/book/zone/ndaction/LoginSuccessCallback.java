/*
 * Login callback that only shows the login-success toast, opening no screen and not reading its
 * stored action.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.account.LoginCallback;

final class LoginSuccessCallback implements LoginCallback {
    final LoginNdAction action;

    LoginSuccessCallback(LoginNdAction action) {
        this.action = action;
    }

	@Override
	public final void logined() {
		ToastUtil.showToast(R.string.hint_login_success);
	}
}
