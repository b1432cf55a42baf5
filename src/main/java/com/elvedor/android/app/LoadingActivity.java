/*
 * Splash screen that first requests a dynamic key for the merchant and uses it to parse the pay
 * configuration. It then picks a sign-in path: saved credentials start an encrypted auto-login,
 * and a LoginToken in the incoming RequestContent starts a token login. Otherwise it moves on
 * after a pause. The key and auto-login callbacks only store their result in a field and post a
 * message, and mHandler then runs the matching check. The no-account path and the auto-login check
 * wait until at least 2000 ms have passed since mStartTime. It ends by finishing with RESULT_OK or
 * by opening the login activity, whose OK result it passes on.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.UserAccountEntity;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.LoginRequestInfo;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.login.TokenLoginRequestInfo;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;

import java.io.Serializable;

public class LoadingActivity extends BaseActivity {

	/**
	 * True when launched with a requestContent extra. In that case finishSuccess returns RESULT_OK
	 * instead of opening the login activity.
	 */
	private boolean mHasRequestContent = false;// 请求支付的入口
	private RequestContent mRequestContent = null;

	private static final int FINISH = 0;
	private static final int CHECK_RESULT = 1;// 检测是否获取到了秘钥
	private static final int SUCCESS_FINISH = 2;
	private static final int CHECK_LOGIN = 3;

	long mStartTime = 0;
	/**
	 * Holds what the key callback delivered: a String key, a non-String error value shown through
	 * showResponseInfo, or null.
	 */
	Object mGetDynamicKeyResultObject = null;// 获取秘钥的返回
	Object mLoginResultObject = null;
	/**
	 * Filled by AutoLogin and stored as the user name in UserInfo when that login succeeds.
	 */
	String mStrAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Serializable serializable = getIntent().getSerializableExtra("requestContent");
		if (serializable != null) {
			mRequestContent = (RequestContent) serializable;
		}

		mHasRequestContent = (serializable != null);
		setContentView(R.layout.activty_loading);
		requestGetDynamicKey();
		// Start of the minimum display time used when the key check decides to move on.
		mStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private ResponseHandler.OnGetDynamicKeyListener mOnGetDynamicKeyListener = new ResponseHandler.OnGetDynamicKeyListener() {

		@Override
		public void onGetDynamicKey(Object object) {
			mGetDynamicKeyResultObject = object;
			// Posting with zero delay runs the check later through mHandler rather than inside the
			// callback itself.
			mHandler.sendEmptyMessageDelayed(CHECK_RESULT, 0);
		}
	};

	/**
	 * 请求获取key信息
	 */
	private void requestGetDynamicKey() {
		LoginResponseManager.getInstance().getResponseHandler().setOnGetDynamicKeyListener(mOnGetDynamicKeyListener);
		// Uses the caller's MerchantID when a RequestContent was passed in, otherwise the default
		// PayConst.MERCHANTID.
		long merchantId = mRequestContent == null ? PayConst.MERCHANTID : mRequestContent.MerchantID;
		LoginRequestManager.getInstance().requestGetDynamicKey(this, merchantId);
	}

	/**
	 * 检查获取key的结果
	 */
	final void checkGetDynamicKeyResult() {
		Object object = mGetDynamicKeyResultObject;
		// This fails only when no key arrived and no config file exists. If a config file exists,
		// a null key still goes on to parsing as an empty key.
		if (!Utils.isConfigFileExist() && object == null) {
			ToastHelper.shortDefaultToast(R.string.sdk_app_loading_getdynamickey_failed);
			// The 2500 ms delay keeps the toast visible before the activity closes.
			mHandler.sendEmptyMessageDelayed(FINISH, 2500);
		} else if (object != null && !(object instanceof String)) {
			showResponseInfo((Integer) object);
			mHandler.sendEmptyMessageDelayed(FINISH, 2500);
		} else {
			String key = object != null ? (String) object : "";
			if (!PayConfigReader.getInstance().parseConfigXml(key)) {
				ToastHelper.shortDefaultToast(getString(MResource.getIdByName(this, "string", "i91pay_app_init_failed")));
				mHandler.sendEmptyMessageDelayed(FINISH, 2500);
			} else {
				String userName = Utils.getStringValue("userName");
				String passwrod = Utils.getStringValue("password");
				// Auto-login needs all three: the stored logged-in flag plus a non-empty saved
				// user name and password. Missing any one falls through to the token check.
				if (!Utils.getHasLogined(this) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(passwrod)) {
					// A missing, null or empty LoginToken means there is nothing to sign in with,
					// so the screen just waits and moves on.
					if (mRequestContent == null || mRequestContent.LoginToken == null || TextUtils.equals(mRequestContent.LoginToken, "")) {
						long nowTime = System.currentTimeMillis();
						long intervalTime = nowTime - mStartTime;
						// If 600 ms have passed since mStartTime, the delay is 1400 ms. At 2000 ms
						// or more the message is sent at once.
						mHandler.sendEmptyMessageDelayed(SUCCESS_FINISH, intervalTime >= 2000 ? 0 : 2000 - intervalTime);
						// 没账号也不用token操作
					} else {
						TokenLogin();
					}

				} else {
					AutoLogin();
				}
			}
		}
	}

	final void finishSuccess() {
		if (mHasRequestContent) {
			setResult(android.app.Activity.RESULT_OK);
			finish();
		} else {
			// Without a RequestContent the user is sent to log in by hand. That result comes back
			// under request code 9100.
			startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
		}
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH:
				finish();
				break;
			case CHECK_RESULT:
				checkGetDynamicKeyResult();
				break;
			case SUCCESS_FINISH:
				finishSuccess();
				break;
			case CHECK_LOGIN:
				checkLoginResult();
				break;
			}
			// Returning false lets the Handler also call its own handleMessage, which does nothing
			// in the base class.
			return false;
		}
	});

	/**
	 * 自动登录
	 */
	private void AutoLogin() {

		mStrAccount = Utils.getStringValue("userName");
		String account = mStrAccount;
		String pwd = Utils.getStringValue("password");
		// An empty account or password sends the user to the login activity, with a toast saying
		// which one is missing.
		if (TextUtils.isEmpty(account)) {

			startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
			ToastHelper.shortDefaultToast(R.string.sdk_app_pay_choose_pay_mode_no_account);
		} else if (TextUtils.isEmpty(pwd)) {

			startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
			ToastHelper.shortDefaultToast(R.string.sdk_app_pay_choose_pay_mode_no_pwd);
		} else {

			String encryptedAccount = "";
			// Account and password are each run through DesUtils.des3EncodeCBC with the
			// hex-decoded LocalKey from the parsed config, then sent as hex strings.
			try {
				encryptedAccount = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null, account.getBytes(), RSAUtils.hexStringToBytes(PayConfigReader
						.getInstance().getPayConfigs().LocalKey)));
				pwd = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null, pwd.getBytes(),
						RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));

			} catch (Exception e) {
				e.printStackTrace();
			}

			LoginResponseManager.getInstance().getResponseHandler().setLoginListener(mLoginListener);

			LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
			loginRequestInfo.RequestHeader.mActionID = 110001;
			loginRequestInfo.Content.mUserName = encryptedAccount;
			loginRequestInfo.Content.mPassword = pwd;
			// The device IMEI is placed in the IP address field of the request.
			loginRequestInfo.Content.mIPAddress = Deviceinfo.getPhoneIMEI();
			LoginRequestManager.getInstance().requestLogin(loginRequestInfo, this);

			// Restarts the minimum wait from the login request. For example, a reply after 500 ms
			// delays CHECK_LOGIN by 1500 ms.
			mStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * 自动登录监听函数
	 */
	private ResponseHandler.OnLoginListener mLoginListener = new ResponseHandler.OnLoginListener() {

		@Override
		public void onLogin(Object object) {
			mLoginResultObject = object;
			long nowTime = System.currentTimeMillis();
			long intervalTime = nowTime - mStartTime;
			mHandler.sendEmptyMessageDelayed(CHECK_LOGIN, intervalTime >= 2000 ? 0 : 2000 - intervalTime);

		}

	};

	private ResponseHandler.OnTokenLoginListener mOnTokenLoginListener = new ResponseHandler.OnTokenLoginListener() {

		@Override
		public void onTokenLogin(Object object) {
			// The token result is handled directly in the callback with no minimum wait. A null
			// result, a non-entity result or result false each end in onLoginFailed.
			if (object == null) {
				onLoginFailed();
			} else if (object instanceof UserAccountEntity) {
				UserAccountEntity userAccountEntity = (UserAccountEntity) object;
				if (userAccountEntity.result) {// 登陆成功
					UserInfo.getInstance().mUserID = String.valueOf(userAccountEntity.UserID);
					UserInfo.getInstance().mUserName = mStrAccount;// 用户名
					UserInfo.getInstance().mLoginToken = userAccountEntity.LoginToken;
					UserInfo.getInstance().mCurrentVipLevel = userAccountEntity.CurrentVipLevel;
					UserInfo.getInstance().mAccountTotalMoney = userAccountEntity.AccountTotalMoney;

					UserInfo.getInstance().mAvoidPasswordStatus = userAccountEntity.AvoidPasswordStatus;
					UserInfo.getInstance().mAvoidPasswordMoney = userAccountEntity.AvoidPasswordMoney;
					UserInfo.getInstance().mPayPasswordStatus = userAccountEntity.PayPasswordStatus;
					UserInfo.getInstance().mOpenAccountStatus = userAccountEntity.OpenAccountStatus;

					onLoginSuccess();
				} else {
					onLoginFailed();
				}
			} else {
				onLoginFailed();
			}
		}

	};

	private void TokenLogin() {

		LoginResponseManager.getInstance().getResponseHandler().setOnTokenLoginListener(mOnTokenLoginListener);

		TokenLoginRequestInfo tokenLoginRequestInfo = new TokenLoginRequestInfo();
		tokenLoginRequestInfo.RequestHeader.mActionID = 110002;
		// mRequestContent is non-null here, since TokenLogin is reached only when it carries a
		// non-empty LoginToken.
		tokenLoginRequestInfo.Content.mLoginToken = mRequestContent.LoginToken;
		LoginRequestManager.getInstance().requestTokenLogin(tokenLoginRequestInfo, this);
	}

	final void checkLoginResult() {
		Object object = mLoginResultObject;
		// No login reply sends the user to the login activity with the key-failure toast.
		if (object == null) {
			startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
			ToastHelper.shortDefaultToast(R.string.sdk_app_loading_getdynamickey_failed);
		} else if (object instanceof UserAccountEntity) {
			UserAccountEntity userAccountEntity = (UserAccountEntity) object;
			if (userAccountEntity.result) {// 登陆成功
				UserInfo.getInstance().mUserID = String.valueOf(userAccountEntity.UserID);
				UserInfo.getInstance().mUserName = mStrAccount;// 用户名
				UserInfo.getInstance().mLoginToken = userAccountEntity.LoginToken;
				UserInfo.getInstance().mCurrentVipLevel = userAccountEntity.CurrentVipLevel;
				UserInfo.getInstance().mAccountTotalMoney = userAccountEntity.AccountTotalMoney;

				UserInfo.getInstance().mAvoidPasswordStatus = userAccountEntity.AvoidPasswordStatus;
				UserInfo.getInstance().mAvoidPasswordMoney = userAccountEntity.AvoidPasswordMoney;
				UserInfo.getInstance().mPayPasswordStatus = userAccountEntity.PayPasswordStatus;
				UserInfo.getInstance().mOpenAccountStatus = userAccountEntity.OpenAccountStatus;

				onLoginSuccess();
			} else {
				// A rejected auto-login falls back to manual login without a toast.
				startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
			}
		} else {
			startActivityForResult(new Intent(this, Pay91LoginActivity.class), 9100);
		}
	}

	final void onLoginSuccess() {
		// Persists the flag that Utils.getHasLogined reads on the next launch to decide on
		// auto-login.
		Utils.setHasLogined(this, true);
		setResult(android.app.Activity.RESULT_OK);
		finish();
	}

	final void onLoginFailed() {
		// Clearing the flag makes the next launch skip auto-login. The result set here is
		// RESULT_OK as well.
		Utils.setHasLogined(this, false);
		setResult(android.app.Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9100:
			// Only an OK result from the login activity is forwarded; any other result finishes
			// without setting a result here.
			if (resultCode == android.app.Activity.RESULT_OK) {
				setResult(android.app.Activity.RESULT_OK);
			}
			finish();
			break;
		}
	}
}
