/*
 * Makes sure a user is logged in before a LoginCallback runs. A null activity or callback does
 * nothing, no network shows a short toast, and an existing session calls the callback at once.
 * Otherwise the BaseActivity shows its waiting state with a LoginRunnable that performs the login.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;

/**
 * 登录检测器
 *
 */
public final class LoginChecker {
	
	private static volatile LoginChecker instance;
	
	/**
	 * 获取检测器实例
	 */
	public static LoginChecker getInstance() {
		if (instance == null) {
			instance = new LoginChecker();
		}
		return instance;
	}
	
	public synchronized void checkLogin(Activity activity, LoginCallback callback) {
		if (activity == null || callback == null) {
			return;
		}
		if (!NetworkState.isConnected()) {
			ToastUtil.show(R.string.network_down2, Toast.LENGTH_SHORT);
			return;
		}
		
		if (SessionManager.isLoggedIn()) {
			callback.logined();
			return;
		}
		// Only a BaseActivity can run the login; any other activity just logs an error and the
		// callback is never called.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showWaiting(new LoginRunnable(this, activity, callback));
		} else {
			Logger.error("the activity is not instanceof BaseActivity!");
		}
	}

}
