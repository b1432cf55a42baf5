/*
 * Runs an account login and reports the outcome to one caller-supplied ILoginListener. Login keeps
 * the plain credentials and callback in the singleton, encodes the name and password, shows a wait
 * cursor and sends the request through LoginRequestManager. The reply reaches mLoginListener,
 * which is registered with LoginResponseManager when the singleton is built. That listener hides
 * the cursor, fills UserInfo on success, and calls onLoginSuccess or onLoginFailed. The fields are
 * shared, so a second Login before a reply replaces the callback and credentials that the reply
 * will use.
 */
package com.elvedor.android.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.UserAccountEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnLoginListener;
import com.elvedor.android.protocol.login.LoginRequestInfo;
import com.elvedor.android.protocol.login.LoginRequestInfo.LoginRequestContent;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.ILoginListener;

public class i91PayLoginHelper {
	
	private i91PayLoginHelper() {
		// mLoginListener is an instance field, so its initializer has already run and the listener
		// is non-null here; this runs only when getInstance first creates the singleton.
		LoginResponseManager.getInstance().getResponseHandler().setLoginListener(mLoginListener);
	}
	
	private static i91PayLoginHelper instance = null;
	private static InnerHandler handler = null;
	
	ILoginListener mCallback = null;
	String mUserName = "";
	String mUserpassword = "";
	Application mApplication = null;
	Context mContext = null;
	
	/**
	 * OnLoginListener负责将结果回调给外部
	 * 
	 */
	private OnLoginListener mLoginListener = new OnLoginListener() {

		@Override
		public void onLogin(Object data) {
			// This is posted before any branch runs, so the wait cursor is hidden on the main
			// thread whatever the reply was.
			getInnerHandler().post(mHideWaitRunnable);
			
			if (data == null) {
				ToastHelper.shortDefaultToast(R.string.i91pay_get_info_failed);
				if (mCallback != null) {
					mCallback.onLoginFailed();
				}
			} else if (data instanceof UserAccountEntity) {
				UserAccountEntity accountEntity = (UserAccountEntity) data;

				if (accountEntity.result) {
					// The user name is taken from mUserName, the value passed to Login, not from
					// the reply.
					UserInfo.getInstance().mUserID = String.valueOf(accountEntity.UserID);
					UserInfo.getInstance().mUserName = mUserName;
					UserInfo.getInstance().mLoginToken = accountEntity.LoginToken;
					UserInfo.getInstance().mCurrentVipLevel = accountEntity.CurrentVipLevel;
					UserInfo.getInstance().mAccountTotalMoney = accountEntity.AccountTotalMoney;
					UserInfo.getInstance().mAvoidPasswordStatus = accountEntity.AvoidPasswordStatus;
					UserInfo.getInstance().mAvoidPasswordMoney = accountEntity.AvoidPasswordMoney;
					UserInfo.getInstance().mPayPasswordStatus = accountEntity.PayPasswordStatus;
					UserInfo.getInstance().mOpenAccountStatus = accountEntity.OpenAccountStatus;

					// mUserName and mUserpassword still hold the values given to Login, because
					// only the method's local parameters were replaced by their encoded form.
					Utils.setStringValue("userName", mUserName);
					Utils.setStringValue("password", mUserpassword);
					
					if (mCallback != null) {
						mCallback.onLoginSuccess();
					}
				} else {
					ToastHelper.shortDefaultToast(accountEntity.errorMsg);
					if (mCallback != null) {
						mCallback.onLoginFailed();
					}
				}
			} else {
				// A BaseProtocalData reply shows its own errorMsg; any other type gets the generic
				// message.
				if (data instanceof BaseProtocalData) {
					ToastHelper.shortDefaultToast(((BaseProtocalData) data).errorMsg);
				} else {
					ToastHelper.shortDefaultToast(R.string.i91pay_get_info_failed);
				}
				
				if (mCallback != null) {
					mCallback.onLoginFailed();
				}				
			}
		}
    };
	
	public static i91PayLoginHelper getInstance() {
		if (instance == null) {
			instance = new i91PayLoginHelper();
		}
		return instance;
	}

	/**
	 * 登录
	 */
	public void Login(Application application, Context context, ILoginListener loginListener, String username, String password){
		
		// These must be set before mShowWaitRunnable is posted, because it reads mContext and
		// mApplication.
		mUserName = username;
		mUserpassword = password;
		mCallback = loginListener;
		mApplication = application;
		mContext = context;
		
		try {
			// Each value's bytes are encoded with des3EncodeCBC under the hex-decoded LocalKey and
			// then turned into hex; if a step throws, the exception is printed and the request is
			// still sent with the values as they stand.
			username = RSAUtils.bytesToHexString(
					DesUtils.des3EncodeCBC(
							null,
							username.getBytes(),
							RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)
							)
					);
			
			password = RSAUtils.bytesToHexString(
					DesUtils.des3EncodeCBC(
							null,
							password.getBytes(),
							RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)
							)
					);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		getInnerHandler().post(mShowWaitRunnable);

		// The request carries the encoded credentials and puts the value of
		// Deviceinfo.getPhoneIMEI() in mIPAddress.
		LoginRequestInfo requestInfo = new LoginRequestInfo();
		
		((LoginRequestContent) requestInfo.Content).mUserName = username;
		((LoginRequestContent) requestInfo.Content).mPassword = password;
		((LoginRequestContent) requestInfo.Content).mIPAddress = Deviceinfo.getPhoneIMEI();
		
		LoginRequestManager.getInstance().requestLogin(requestInfo, context);
	}
	
	Runnable mShowWaitRunnable = new Runnable() {
		public void run() {
			BaseActivity.showWaitCursor(null, mContext.getString(MResource.getIdByName(mApplication, "string", "i91pay_wait_for_logining")));
		}
	};
	
	Runnable mHideWaitRunnable = new Runnable() {
		public void run() {
			BaseActivity.hideWaitCursor();
		}
	};
	
	
	/**
	 * Creates one Handler on the main looper on first use, so the wait-cursor runnables run on the
	 * UI thread whichever thread posts them.
	 */
	static InnerHandler getInnerHandler() {
		
		if (handler == null) {
			synchronized (InnerHandler.class) {
				if (handler == null) {
					handler = new InnerHandler(Looper.getMainLooper());
				}
			}
		}
		return handler;
	}
	
	final static class InnerHandler extends Handler {

		public InnerHandler(Looper looper) {
			super(looper);
		}
	}
}
