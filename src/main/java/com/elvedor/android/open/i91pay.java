/*
 * Starts either a payment flow or a plain account login for a host app, using only static methods
 * and state. pay stores the caller's context and callback, copies the request into the shared
 * order info and the PayConst globals, then does one of two things. It creates the order at once
 * when PayType is negative. Otherwise it fetches a dynamic key, whose listener parses the server
 * config, may log in by token, and opens the screen for the configured pay category. Login stores
 * the credentials in a shared request, fetches the dynamic key, encodes the credentials with the
 * config's LocalKey and sends the login. mContext, mRequestContent and both callbacks are static,
 * so starting another flow overwrites them; results reach the caller only through the callback
 * objects.
 */
package com.elvedor.android.open;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayChooseMoneyAlipayActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyBeanActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyConstructionBankActivity;
import com.elvedor.android.app.i91PayChooseMoneyCreditActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyOneClickActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyUnicomQuickActivity;
import com.elvedor.android.app.i91PayChooseMoneyVisaActivtiy;
import com.elvedor.android.app.i91PayOrderInfo;
import com.elvedor.android.app.i91PayPhoneCardRechargeActivity;
import com.elvedor.android.app.i91PaySmsRechargeActivity;
import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.UserAccountEntity;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.ResponseHandler.OnGetDynamicKeyListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnLoginListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnTokenLoginListener;
import com.elvedor.android.protocol.login.LoginRequestInfo;
import com.elvedor.android.protocol.login.LoginRequestInfo.LoginRequestContent;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.login.TokenLoginRequestInfo;
import com.elvedor.android.protocol.login.TokenLoginRequestInfo.TokenLoginRequestContent;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs.Category;
import com.elvedor.android.util.SkinChangeManager;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.CustomDialog;

public class i91pay {

	/**
	 * Told how a payment ended: 0 paid, 1 cancelled, else failed, with the reason.
	 */
	public interface IPayCallback {
		/**
		 * Within this class it is called with 0 when the config parses and there is no login
		 * token, with -1 for connection, init, category or activity-lookup failures, and with 2
		 * when token login fails.
		 */
		void onPayCallback(int resultCode, String errorMsg);
	}

	/**
	 * Told how Login ended: 0 signed in (data is the account), else failed.
	 */
	public interface ILoginCallback {
		/**
		 * Called with 0 and the UserAccountEntity on success; otherwise -1, with data holding
		 * whatever the server step returned, which may be null.
		 */
		void onCallback(int resultCode, String errorMsg, Object data);
	}

	public static int REQUEST_CODE_CREATEORDER = 9111;
	public static int REQUEST_CODE_RUN91PAY = 9113;
	public static String PACKAGE_NAME = "com.elvedor.android.app";

	/**
	 * Set by pay; every pay-side listener reports through it, so it must be set before any
	 * response arrives.
	 */
	static IPayCallback mCallback = null;
	/**
	 * Shared by pay and Login and used for string lookups in every listener, so the context from
	 * the most recent call is the one used.
	 */
	static Context mContext = null;
	/**
	 * Set in requestCreateOrder and read by the listeners and TokenLogin; a successful token login
	 * writes the server's UserID back into it.
	 */
	static RequestContent mRequestContent = null;
	/**
	 * Starts at -1; pay presets it to 1, and it only changes when setResult is called.
	 */
	private static int mResultCode = -1;
	private static String mErrorMsg = "";

	/**
	 * 调用91支付
	 */
	public static boolean pay(Context context, RequestContent requestContent,
			IPayCallback callback) {
		// Returns false without touching any state when an argument is missing; true only means
		// the flow was started, not that the payment succeeded.
		if (context == null || requestContent == null || callback == null) {
			return false;
		}

		ContextUtil.setContext(context);

		i91pay.mCallback = callback;
		i91pay.mContext = context;

		// Presets the stored result to cancelled (1); getResultCode returns this until something
		// calls setResult again.
		setResult(1, "user canceled");

		// setIsInnerNet
		PayConst.setNetType(requestContent.IsInnerNet);

		// createOrder
		requestCreateOrder(requestContent);

		return true;
	}

	/**
	 * Copies the request into the shared order info and the PayConst globals before any network
	 * call, because the listeners and the category lookup read them from there rather than from
	 * the request.
	 */
	private static void requestCreateOrder(RequestContent requestContent) {
		mRequestContent = requestContent;

		i91PayOrderInfo orderInfo = PayOrderInfoManager
				.getPayOrderInfoManager().getPayOrderInfo();
		orderInfo.MerchantID = requestContent.MerchantID;
		orderInfo.MerchandiseID = requestContent.MerchandiseID;
		orderInfo.MerchandiseName = requestContent.MerchandiseName;
		orderInfo.CooperatorOrderSerial = requestContent.CooperatorOrderSerial;
		orderInfo.UserID = requestContent.UserID;
		orderInfo.UserName = requestContent.UserName;
		orderInfo.LoginToken = requestContent.LoginToken;
		orderInfo.NickName = requestContent.NickName;
		orderInfo.PandaCoins = requestContent.PandaCoins;
		orderInfo.GiftCoins = requestContent.GiftCoins;
		orderInfo.UserVipLevelBitmap = requestContent.UserVipLevelBitmap;
		orderInfo.UserHeadImgBitmap = requestContent.UserHeadImgBitmap;
		orderInfo.RequestUserInfoUrl = requestContent.RequestUserInfoUrl;
		orderInfo.ColorMatrix = requestContent.ColorMatrix;
		orderInfo.PackageName = requestContent.PackageName;

		PayConst.APPID = requestContent.AppID;
		PayConst.MERCHANTID = requestContent.MerchantID;
		PayConst.MERCHANDISEID = requestContent.MerchandiseID;
		PayConst.MERCHANDISENAME = requestContent.MerchandiseName;
		PayConst.CHANNELID = requestContent.Chlid;

		PayConst.VER = requestContent.Ver;
		PayConst.PARSER_VER = requestContent.ParserVer;
		PayConst.SERVERVER = requestContent.ServerVer;
		PayConst.CLIENTVER = requestContent.ClientVer;

		PayConst.WEIXINKEY = requestContent.WeiXinKey;

		// True for any PayType of 0 or more: PayType -1 gives false, while PayType 0 or 3 gives
		// true.
		PayConst.needFullScreen = ((requestContent.PayType < 0) ? false : true);

		// change theme
		SkinChangeManager.getInstance().setColorMatrix(
				requestContent.ColorMatrix);

		// A non-negative PayType fetches the dynamic key first, so the config (and its LocalKey)
		// is parsed before token login or category lookup. A negative PayType skips the config and
		// creates the order directly.
		if (mRequestContent.PayType >= 0) {
			// The listener is registered before the request is sent, so the response handler
			// already has it when the key arrives.
			LoginResponseManager.getInstance().getResponseHandler()
					.setOnGetDynamicKeyListener(mOnGetDynamicKeyListener);
			LoginRequestManager.getInstance().requestGetDynamicKey(mContext,
					PayConst.MERCHANTID, PayConst.PARSER_VER);
		} else {
			PayRequestManager.getInstance().createOrder(mRequestContent,
					ContextUtil.getContext(), true);
		}
	}

	/**
	 * Handles pay's dynamic-key reply, expected to be the config XML as a String; every path
	 * either reports through mCallback or hands off to TokenLogin.
	 */
	private static OnGetDynamicKeyListener mOnGetDynamicKeyListener = new OnGetDynamicKeyListener() {

		@Override
		public void onGetDynamicKey(Object dataGetDynamicKey) {
			boolean success = true;
			String failedReason = "success";
			// With no cached config file and no reply, it reports a connection failure (-1). When
			// a config file exists, a null reply is still passed on as an empty string to
			// parseConfigXml.
			if (!Utils.isConfigFileExist() && dataGetDynamicKey == null) {
				BaseActivity.hideWaitCursor();
				failedReason = mContext.getString(MResource.getIdByName(
						mContext, "string",
						"i91pay_connect_to_server_failed"));
				ToastHelper.shortDefaultToast(failedReason);
				mCallback.onPayCallback(-1, failedReason);
				return;
			} else if (dataGetDynamicKey != null
					&& !(dataGetDynamicKey instanceof String)) {
				// A reply that is not a String counts as a failure and is reported below with the
				// connection-failed message.
				success = false;
			} else {
				String xml = (dataGetDynamicKey != null ? (String) dataGetDynamicKey
						: "");
				try {
					boolean ok = PayConfigReader.getInstance().parseConfigXml(
							xml);
					// A false parse result shows the init-failed toast, reports -1 and stops.
					if (!ok) {
						BaseActivity.hideWaitCursor();
						String failed = mContext
								.getString(MResource.getIdByName(mContext,
										"string",
										"i91pay_app_init_failed"));
						ToastHelper.shortDefaultToast(failed);
						mCallback.onPayCallback(-1, failed);
						return;
					} else {
						// A non-empty login token leads to token login, which reports through its
						// own listener, so this handler returns without calling mCallback.
						if (mRequestContent != null
								&& mRequestContent.LoginToken != null
								&& !TextUtils.equals(
										mRequestContent.LoginToken, "")) {
							TokenLogin();
							return;
						}
					}
				} catch (Exception e) {
					// Any exception while parsing is reported as a connection failure.
					success = false;
				}
			}

			if (!success) {
				failedReason = mContext.getString(MResource.getIdByName(
						mContext, "string",
						"i91pay_connect_to_server_failed"));
			}
			BaseActivity.hideWaitCursor();
			// Success (0, "success") is reached only when the config parsed and there is no login
			// token; this path calls only the callback and opens no pay screen.
			mCallback.onPayCallback(success ? 0 : -1, failedReason);
		}
	};

	/**
	 * Needs the parsed config, because the token is encoded with DesUtils.des3EncodeCBC using the
	 * bytes decoded from the config's hex LocalKey. The result is then hex-encoded before it is
	 * sent.
	 */
	static void TokenLogin() {
		LoginResponseManager.getInstance().getResponseHandler()
				.setOnTokenLoginListener(mOnTokenLoginListener);
		TokenLoginRequestInfo info = new TokenLoginRequestInfo();
		// #des3encode loginToken start#
		String loginToken = mRequestContent.LoginToken;
		// Any exception while encoding hides the cursor, reports code 2 through onLoginFailed, and
		// sends no request.
		try {
			byte[] buf = DesUtils.des3EncodeCBC(
					null,
					loginToken.getBytes(),
					RSAUtils.hexStringToBytes(PayConfigReader.getInstance()
							.getPayConfigs().LocalKey));
			loginToken = RSAUtils.bytesToHexString(buf);
		} catch (Exception e) {
			e.printStackTrace();
			BaseActivity.hideWaitCursor();
			onLoginFailed();
			return;
		}
		// #des3encode loginToken end#
		((TokenLoginRequestContent) info.Content).mLoginToken = loginToken;
		// The reply arrives in mOnTokenLoginListener, which was registered above.
		LoginRequestManager.getInstance().requestTokenLogin(info, mContext);
	}

	/**
	 * Only a UserAccountEntity whose result is true proceeds. It updates the UserInfo singleton,
	 * the request and the order info with the server's account, then goes to the pay screen. A
	 * null reply, any other type, or a false result reports code 2.
	 */
	private static OnTokenLoginListener mOnTokenLoginListener = new OnTokenLoginListener() {

		@Override
		public void onTokenLogin(Object dataTokenLogin) {
			BaseActivity.hideWaitCursor();
			if (dataTokenLogin != null) {
				if (dataTokenLogin instanceof UserAccountEntity) {
					UserAccountEntity entity = (UserAccountEntity) dataTokenLogin;
					if (!entity.result) {
						onLoginFailed();
						return;
					}
					UserInfo.getInstance().mUserID = String
							.valueOf(entity.UserID);
					// UserInfo keeps the caller's user name from the request, while the order info
					// below takes the UserName returned by the server.
					UserInfo.getInstance().mUserName = mRequestContent.UserName;
					UserInfo.getInstance().mLoginToken = entity.LoginToken;
					UserInfo.getInstance().mCurrentVipLevel = entity.CurrentVipLevel;
					UserInfo.getInstance().mAccountTotalMoney = entity.AccountTotalMoney;
					UserInfo.getInstance().mAvoidPasswordStatus = entity.AvoidPasswordStatus;
					UserInfo.getInstance().mAvoidPasswordMoney = entity.AvoidPasswordMoney;
					UserInfo.getInstance().mPayPasswordStatus = entity.PayPasswordStatus;
					UserInfo.getInstance().mOpenAccountStatus = entity.OpenAccountStatus;
					// Writing the id back keeps the request and the order info in step with the
					// server's UserID.
					mRequestContent.UserID = entity.UserID;
					i91PayOrderInfo orderInfo = PayOrderInfoManager
							.getPayOrderInfoManager().getPayOrderInfo();
					orderInfo.UserID = entity.UserID;
					orderInfo.UserName = entity.UserName;
					goPayDirect();
				} else {
					onLoginFailed();
				}
			} else {
				onLoginFailed();
			}
		}
	};

	private static void onLoginSuccess() {
		goPayDirect();
	}

	/**
	 * A null category, meaning the PayType has no entry in the config, reports -1 and opens
	 * nothing.
	 */
	static void goPayDirect() {
		Category category = null;
		category = PayConfigReader.getInstance().getPayCategoryByPayType(
				mRequestContent.PayType);
		if (null != category) {
			doNext(category, ContextUtil.getContext());
		} else {
			mCallback.onPayCallback(-1, "no pay category for pay type");
		}
	}

	/**
	 * Maps the category's display name, by exact string match, to the activity that handles that
	 * method. The mContext parameter shadows the static field. An unmatched name leaves cls null,
	 * so nothing starts and no callback is made.
	 */
	private static void doNext(Category category, Context mContext) {
		Class<?> cls = null;
		Boolean isJumpUnicomShop = false;
		String itemName = category.Name;
		if (TextUtils.equals("手机充值卡", itemName)) {
			cls = i91PayPhoneCardRechargeActivity.class;
		} else {
			if (TextUtils.equals("财付通", itemName)) {
				cls = i91PayChooseMoneyOneClickActivtiy.class;
			} else {
				if (TextUtils.equals("支付宝", itemName)) {
					cls = i91PayChooseMoneyAlipayActivtiy.class;
				} else {
					if (TextUtils.equals("话费充值", itemName)) {
						cls = i91PaySmsRechargeActivity.class;
					} else {
						if (TextUtils.equals("储蓄卡", itemName)) {
							cls = i91PayChooseMoneyCreditActivtiy.class;
						} else {
							if (TextUtils.equals("信用卡", itemName)) {
								cls = i91PayChooseMoneyVisaActivtiy.class;
							} else {
								if (TextUtils.equals("微信支付", itemName)) {
									// The activity class is loaded by name: the order's
									// PackageName plus ".wxapi.WXPayEntryActivity". If PackageName
									// is empty, one of two fixed packages is used, chosen by
									// whether MerchantID equals 100001. A failed load reports -1
									// and starts nothing.
									String packageName = PayOrderInfoManager
											.getPayOrderInfoManager()
											.getPayOrderInfo().PackageName;
									if (TextUtils.isEmpty(packageName)) {
										if (PayOrderInfoManager
												.getPayOrderInfoManager()
												.getPayOrderInfo().MerchantID == 100001) {
											packageName = "com.pelnevex.book";
										} else {
											packageName = "com.nd.android.pandareader";
										}
									}
									String className = packageName
											+ ".wxapi.WXPayEntryActivity";
									try {
										cls = Class.forName(className);
									} catch (ClassNotFoundException e) {
										cls = null;
										e.printStackTrace();
										mCallback.onPayCallback(-1,
												"WeiXinPay activity not found");
									}
									// This is logged at error level whether or not the class
									// loaded.
									Log.e("i91PayCenterActivity",
											"WeiXinPay's class name="
													+ className);
								} else {
									if (TextUtils.equals("建行WAP", itemName)) {
										cls = i91PayChooseMoneyConstructionBankActivity.class;
									} else {
										if (TextUtils.equals("91网站", itemName)) {
											// This name shows a dialog instead of starting an
											// activity, and no callback is made.
											openWebPay(mContext);
											return;
										} else {
											if (TextUtils.equals("91豆", itemName)) {
												cls = i91PayChooseMoneyBeanActivtiy.class;
											} else {
												if (TextUtils.equals("联通快捷支付",
														itemName)) {
													cls = i91PayChooseMoneyUnicomQuickActivity.class;
												} else {
													if (TextUtils
															.equals("联通沃阅读",
																	itemName)) {
														// Two names share the SMS recharge activity; only
														// this one sets the second extra below to true.
														cls = i91PaySmsRechargeActivity.class;
														isJumpUnicomShop = true;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (cls != null) {
			Intent intent = new Intent(mContext, cls);
			// Both extras are set on every launch: needQuitOrNot is always true, and the second
			// one is false except for the last name branch.
			intent.putExtra("needQuitOrNot", true);
			intent.putExtra("JumpUnicomShop", isJumpUnicomShop);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Builds a dialog from the website recharge layout, tints its divider, title and button
	 * through SkinChangeManager, and gives the button a listener that only dismisses it.
	 */
	private static void openWebPay(Context mContext) {
		View contentView = View.inflate(mContext, MResource.getIdByName(
				mContext, "layout", "i91pay_website_recharge"), null);

		View dialog_line = contentView.findViewById(MResource.getIdByName(
				mContext, "id", "i91pay_dialog_line"));
		SkinChangeManager.getInstance().changeBackGroundColor(dialog_line,
				false);

		TextView title = (TextView) contentView.findViewById(MResource
				.getIdByName(mContext, "id", "i91pay_website_recharge_title"));
		SkinChangeManager.getInstance().changeTextColor(title, false);

		// The dialog is created before the button listener, so the listener can capture it as a
		// final local.
		final Dialog dialog = new CustomDialog(mContext, contentView);

		Button okBtn = (Button) contentView.findViewById(MResource.getIdByName(
				mContext, "id", "ok"));
		SkinChangeManager.getInstance().changeBackgroundDrawable(okBtn, false);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Reports code 2, distinct from the -1 used elsewhere in this class, with the
	 * connection-failed message. Callers hide the wait cursor before calling it.
	 */
	static void onLoginFailed() {
		String failedReason = mContext
				.getString(MResource.getIdByName(mContext, "string",
						"i91pay_connect_to_server_failed"));

		mCallback.onPayCallback(2, failedReason);
	}

	public static IPayCallback getCallback() {
		return mCallback;
	}

	public static int getResultCode() {
		return mResultCode;
	}

	public static String getErrorMsg() {
		return mErrorMsg;
	}

	/**
	 * Only stores the values; it does not invoke any callback.
	 */
	public static void setResult(int resultCode, String errorMsg) {
		mResultCode = resultCode;
		mErrorMsg = errorMsg;
	}

	/**
	 * Set by Login and used only by the two login listeners, never by the pay flow.
	 */
	static ILoginCallback mLoginCallback = null;
	/**
	 * One request object shared by every Login call. Login writes the plain credentials into it,
	 * and the key listener replaces them with encoded ones before sending.
	 */
	static LoginRequestInfo mLoginRequestInfo = new LoginRequestInfo();
	/**
	 * Runs the same config checks as pay's handler. On success it encodes the user name and
	 * password with the LocalKey bytes, fills mIPAddress from Deviceinfo.getPhoneIMEI(), and sends
	 * the login; the reply goes to mLoginListener.
	 */
	private static OnGetDynamicKeyListener mLoginGetDynamicKeyListener = new OnGetDynamicKeyListener() {

		@Override
		public void onGetDynamicKey(Object dataGetDynamicKey) {
			boolean success = true;
			String failedReason = "success";
			if (!Utils.isConfigFileExist() && dataGetDynamicKey == null) {
				BaseActivity.hideWaitCursor();
				failedReason = mContext.getString(MResource.getIdByName(
						mContext, "string",
						"i91pay_connect_to_server_failed"));
				ToastHelper.shortDefaultToast(failedReason);
				mLoginCallback.onCallback(-1, failedReason, dataGetDynamicKey);
				return;
			} else if (dataGetDynamicKey != null
					&& !(dataGetDynamicKey instanceof String)) {
				success = false;
			} else {
				String xml = (dataGetDynamicKey != null ? (String) dataGetDynamicKey
						: "");
				try {
					boolean ok = PayConfigReader.getInstance().parseConfigXml(
							xml);
					if (!ok) {
						BaseActivity.hideWaitCursor();
						String failed = mContext
								.getString(MResource.getIdByName(mContext,
										"string",
										"i91pay_app_init_failed"));
						ToastHelper.shortDefaultToast(failed);
						mLoginCallback.onCallback(-1, failed, dataGetDynamicKey);
						return;
					} else {
						// #des3encode userName && password start#
						String userName = ((LoginRequestContent) mLoginRequestInfo.Content).mUserName;
						String password = ((LoginRequestContent) mLoginRequestInfo.Content).mPassword;
						// If either encoding throws, including when a credential is null, success
						// becomes false and the login is not sent.
						try {
							byte[] buf = DesUtils.des3EncodeCBC(
									null,
									userName.getBytes(),
									RSAUtils.hexStringToBytes(PayConfigReader
											.getInstance().getPayConfigs().LocalKey));
							userName = RSAUtils.bytesToHexString(buf);
							buf = DesUtils.des3EncodeCBC(
									null,
									password.getBytes(),
									RSAUtils.hexStringToBytes(PayConfigReader
											.getInstance().getPayConfigs().LocalKey));
							password = RSAUtils.bytesToHexString(buf);
						} catch (Exception e) {
							e.printStackTrace();
							success = false;
						}
						if (success) {
							((LoginRequestContent) mLoginRequestInfo.Content).mUserName = userName;
							((LoginRequestContent) mLoginRequestInfo.Content).mPassword = password;
							// #des3encode userName && password end#
							((LoginRequestContent) mLoginRequestInfo.Content).mIPAddress = Deviceinfo
									.getPhoneIMEI();
							LoginRequestManager.getInstance().requestLogin(
									mLoginRequestInfo, mContext);
							return;
						}
					}
				} catch (Exception e) {
					success = false;
				}
			}

			// Every path that reaches here has success false, because the success path returned
			// after sending the request; so, unlike pay's handler, nothing reports 0 here.
			if (!success) {
				failedReason = mContext.getString(MResource.getIdByName(
						mContext, "string",
						"i91pay_connect_to_server_failed"));
				BaseActivity.hideWaitCursor();
				mLoginCallback.onCallback(-1, failedReason, dataGetDynamicKey);
			}
		}
	};
	/**
	 * A UserAccountEntity with result true gives 0. Any other reply gives -1 with the entity's
	 * errorMsg, the String itself, "failed", or "loginInfo=null" for a null reply.
	 * UserAccountEntity is tested first, so it takes that branch even if it is also a
	 * BaseProtocalData.
	 */
	private static OnLoginListener mLoginListener = new OnLoginListener() {

		@Override
		public void onLogin(Object dataLogin) {
			BaseActivity.hideWaitCursor();
			if (dataLogin != null) {
				if (dataLogin instanceof UserAccountEntity) {
					UserAccountEntity entity = (UserAccountEntity) dataLogin;
					if (entity.result) {
						mLoginCallback.onCallback(0, "", entity);
					} else {
						mLoginCallback.onCallback(-1, entity.errorMsg,
								dataLogin);
					}
				} else if (dataLogin instanceof BaseProtocalData) {
					BaseProtocalData entity = (BaseProtocalData) dataLogin;
					mLoginCallback.onCallback(-1, entity.errorMsg, dataLogin);
				} else if (dataLogin instanceof String) {
					mLoginCallback.onCallback(-1, (String) dataLogin,
							dataLogin);
				} else {
					mLoginCallback.onCallback(-1, "failed", dataLogin);
				}
			} else {
				mLoginCallback.onCallback(-1, "loginInfo=null", dataLogin);
			}
		}
	};

	/**
	 * Stores the context, callback and plain credentials, shows a wait cursor, registers both
	 * login listeners and requests the dynamic key; the outcome arrives only through callback.
	 * Because the credentials are read later by the key handler, a second call before the reply
	 * replaces them.
	 */
	public static void Login(Context context, String userName, String password,
			ILoginCallback callback) {
		mContext = context;
		ContextUtil.setContext(context);

		mLoginCallback = callback;

		LoginResponseManager.getInstance().getResponseHandler()
				.setLoginListener(mLoginListener);

		((LoginRequestContent) mLoginRequestInfo.Content).mUserName = userName;
		((LoginRequestContent) mLoginRequestInfo.Content).mPassword = password;
		// Every outcome hides this cursor again, either in the key handler's failure paths or in
		// mLoginListener.
		BaseActivity.showWaitCursor(null, mContext.getString(MResource
				.getIdByName(mContext, "string",
						"i91pay_wait_for_initializing")));
		LoginResponseManager.getInstance().getResponseHandler()
				.setOnGetDynamicKeyListener(mLoginGetDynamicKeyListener);
		LoginRequestManager.getInstance().requestGetDynamicKey(mContext,
				PayConst.MERCHANTID);
	}
}
