/*
 * After a login check succeeds, it either shows a toast when NdDataHelper reports that no sign-in
 * is needed or starts the sign-in action, which reports back to the grade screen's account
 * listener.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.account.NdActionHelper;
import com.pelnevex.netprotocol.NdDataHelper;

final class SignInLoginCallback implements LoginCallback {
	final UserGradeClickListener parent;
	
	SignInLoginCallback(UserGradeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void logined() {
		if(!NdDataHelper.needSignIn()) {
			ToastUtil.show(2131362436, 0);
		} else {
			NdActionHelper.sign(parent.activity, parent.activity.accountListener);
		}
	}
}
