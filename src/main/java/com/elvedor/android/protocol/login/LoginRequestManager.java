package com.elvedor.android.protocol.login;

import android.content.Context;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.PayHttp;
import com.elvedor.android.protocol.base.RequestInfo;
import com.elvedor.android.protocol.base.ResponseHandler.RequestKind;

/**
 * Sends the account requests (key, sign-in, registration, account settings) to the pay server;
 * the replies go to the listeners of LoginResponseManager's handler.
 */
public class LoginRequestManager {

	/**
	 * Action of the dynamic key request, whose reply is the pay config XML.
	 */
	public static final int ACTION_GET_DYNAMIC_KEY = 100001;

	private static LoginRequestManager sInstance;

	public static synchronized LoginRequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginRequestManager();
		}
		return sInstance;
	}

	public static class DynamicKeyContent {
		public long MerchantID;
		public int ParserVer;
	}

	public void requestGetDynamicKey(Context context, long merchantId) {
		requestGetDynamicKey(context, merchantId, PayConst.PARSER_VER);
	}

	public void requestGetDynamicKey(Context context, long merchantId, int parserVer) {
		DynamicKeyContent content = new DynamicKeyContent();
		content.MerchantID = merchantId;
		content.ParserVer = parserVer;
		PayHttp.send(context, ACTION_GET_DYNAMIC_KEY, content, RequestKind.GETDYNAMICKEY, handler(), PayHttp.text());
	}

	public void requestLogin(LoginRequestInfo info, Context context) {
		send(context, info, RequestKind.LOGIN, ProtocolData.UserAccountEntity.class);
	}

	public void requestTokenLogin(TokenLoginRequestInfo info, Context context) {
		send(context, info, RequestKind.TOKENLOGIN, ProtocolData.UserAccountEntity.class);
	}

	public void requestAccountInfo(GetAccountInfoRequestInfo info, Context context) {
		send(context, info, RequestKind.GETACCOUNTINFO, ProtocolData.UserAccountEntity.class);
	}

	public void requestGetPhoneVerifyCode(GetCerifyCodeRequestInfo info, Context context) {
		send(context, info, RequestKind.GETVERIFYCODE, ProtocolData.BaseProtocalData.class);
	}

	public void requestCheckVerifyCode(CheckVerifyCodeRequestInfo info, Context context) {
		send(context, info, RequestKind.RESPONSE, ProtocolData.BaseProtocalData.class);
	}

	public void requestPhoneRegister(MobilePhoneRegisterRequestInfo info, Context context) {
		send(context, info, RequestKind.PHONEREGISTER, ProtocolData.BaseProtocalData.class);
	}

	public void requestCheckEmailValid(CheckEmailValidRequestInfo info, Context context) {
		send(context, info, RequestKind.EMAILCHECK, ProtocolData.BaseProtocalData.class);
	}

	public void requestEmailRegister(EmailRegisterRequestInfo info, Context context) {
		send(context, info, RequestKind.EMAILREGISTER, ProtocolData.BaseProtocalData.class);
	}

	public void requestCheckPasswordValid(CheckPasswordValidRequestInfo info, Context context) {
		send(context, info, RequestKind.PASSWORDCHECK, CheckPasswordValidResponseInfo.class);
	}

	public void requestSmallPay(SmallPayRequestInfo info, Context context) {
		send(context, info, RequestKind.SMALLPAY, ProtocolData.BaseProtocalData.class);
	}

	private static void send(Context context, RequestInfo<?> info, RequestKind kind,
			Class<? extends ProtocolData.BaseProtocalData> reply) {
		PayHttp.send(context, info.RequestHeader.mActionID, info.Content, kind, handler(), PayHttp.entity(reply));
	}

	private static com.elvedor.android.protocol.base.ResponseHandler handler() {
		return LoginResponseManager.getInstance().getResponseHandler();
	}
}
