package com.elvedor.android.protocol.base;

/**
 * One shared holder of the listeners that the screens register; the request managers hand each
 * reply to the listener of its kind on the main thread. A reply is the parsed entity, the
 * server's text (dynamic key), or an Integer string resource id telling why it failed.
 */
public class ResponseHandler {

	public interface OnGetDynamicKeyListener {
		void onGetDynamicKey(Object result);
	}

	public interface OnLoginListener {
		void onLogin(Object result);
	}

	public interface OnTokenLoginListener {
		void onTokenLogin(Object result);
	}

	public interface OnGetAccountInfoListener {
		void OnGetAccountInfo(Object result);
	}

	public interface OnMobilePhoneCheckListener {
		void onMobilePhoneCheck(Object result);
	}

	public interface OnGetVerifyCodeListener {
		void onGetVerifyCodeCheck(Object result);
	}

	public interface OnResponseListener {
		void OnResult(Object result);
	}

	public interface OnPhoneRegisterListener {
		void onPhoneRegister(Object result);
	}

	public interface OnEmailCheckListener {
		void onEmailCheck(Object result);
	}

	public interface OnEmailRegisterListener {
		void onEmailRegister(Object result);
	}

	public interface OnPasswordCheckListener {
		void onPasswordCheck(Object result);
	}

	public interface OnSmallPayListener {
		void OnSmallPay(Object result);
	}

	public interface OnRechargeListener {
		void OnRecharge(Object result);
	}

	public interface OnCreateOrderListener {
		void OnCreateOrder(Object result);
	}

	public interface OnGetBankListListener {
		void OnGetBankList(Object result);
	}

	public interface OnFeedBackListener {
		void onResult(Object result);
	}

	public interface OnPushServiceListener {
		void onResult(Object result);
	}

	public interface OnGetBillListener {
		void onResult(Object result);
	}

	private OnGetDynamicKeyListener mOnGetDynamicKeyListener;

	public void setOnGetDynamicKeyListener(OnGetDynamicKeyListener listener) {
		mOnGetDynamicKeyListener = listener;
	}

	private OnLoginListener mOnLoginListener;

	public void setLoginListener(OnLoginListener listener) {
		mOnLoginListener = listener;
	}

	private OnTokenLoginListener mOnTokenLoginListener;

	public void setOnTokenLoginListener(OnTokenLoginListener listener) {
		mOnTokenLoginListener = listener;
	}

	private OnGetAccountInfoListener mOnGetAccountInfoListener;

	public void setOnGetAccountInfoListener(OnGetAccountInfoListener listener) {
		mOnGetAccountInfoListener = listener;
	}

	private OnMobilePhoneCheckListener mOnMobilePhoneCheckListener;

	public void setMobilePhoneCheckListener(OnMobilePhoneCheckListener listener) {
		mOnMobilePhoneCheckListener = listener;
	}

	private OnGetVerifyCodeListener mOnGetVerifyCodeListener;

	public void setGetVerifyCodeListener(OnGetVerifyCodeListener listener) {
		mOnGetVerifyCodeListener = listener;
	}

	private OnResponseListener mOnResponseListener;

	public void setOnResponseListener(OnResponseListener listener) {
		mOnResponseListener = listener;
	}

	private OnPhoneRegisterListener mOnPhoneRegisterListener;

	public void setPhoneRegisterListener(OnPhoneRegisterListener listener) {
		mOnPhoneRegisterListener = listener;
	}

	private OnEmailCheckListener mOnEmailCheckListener;

	public void setEmailCheckListener(OnEmailCheckListener listener) {
		mOnEmailCheckListener = listener;
	}

	private OnEmailRegisterListener mOnEmailRegisterListener;

	public void setEmailRegisterListener(OnEmailRegisterListener listener) {
		mOnEmailRegisterListener = listener;
	}

	private OnPasswordCheckListener mOnPasswordCheckListener;

	public void setPasswordCheckListener(OnPasswordCheckListener listener) {
		mOnPasswordCheckListener = listener;
	}

	private OnSmallPayListener mOnSmallPayListener;

	public void setSmallPayRegisterListener(OnSmallPayListener listener) {
		mOnSmallPayListener = listener;
	}

	private OnRechargeListener mOnRechargeListener;

	public void setRechargeRegisterListener(OnRechargeListener listener) {
		mOnRechargeListener = listener;
	}

	private OnCreateOrderListener mOnCreateOrderListener;

	public void setCreateOrderRegisterListener(OnCreateOrderListener listener) {
		mOnCreateOrderListener = listener;
	}

	private OnGetBankListListener mOnGetBankListListener;

	public void setOnGetBankListListener(OnGetBankListListener listener) {
		mOnGetBankListListener = listener;
	}

	private OnFeedBackListener mOnFeedBackListener;

	public void setOnFeedBackListener(OnFeedBackListener listener) {
		mOnFeedBackListener = listener;
	}

	private OnPushServiceListener mOnPushServiceListener;

	public void setOnPushServiceListener(OnPushServiceListener listener) {
		mOnPushServiceListener = listener;
	}

	private OnGetBillListener mOnGetBillListener;

	public void setOnGetBillListener(OnGetBillListener listener) {
		mOnGetBillListener = listener;
	}

	/**
	 * Hands a reply to the listener registered for the kind of request; none registered, it is dropped.
	 */
	public void dispatch(RequestKind kind, Object result) {
		switch (kind) {
		case GETDYNAMICKEY:
			if (mOnGetDynamicKeyListener != null) mOnGetDynamicKeyListener.onGetDynamicKey(result);
			break;
		case LOGIN:
			if (mOnLoginListener != null) mOnLoginListener.onLogin(result);
			break;
		case TOKENLOGIN:
			if (mOnTokenLoginListener != null) mOnTokenLoginListener.onTokenLogin(result);
			break;
		case GETACCOUNTINFO:
			if (mOnGetAccountInfoListener != null) mOnGetAccountInfoListener.OnGetAccountInfo(result);
			break;
		case MOBILEPHONECHECK:
			if (mOnMobilePhoneCheckListener != null) mOnMobilePhoneCheckListener.onMobilePhoneCheck(result);
			break;
		case GETVERIFYCODE:
			if (mOnGetVerifyCodeListener != null) mOnGetVerifyCodeListener.onGetVerifyCodeCheck(result);
			break;
		case RESPONSE:
			if (mOnResponseListener != null) mOnResponseListener.OnResult(result);
			break;
		case PHONEREGISTER:
			if (mOnPhoneRegisterListener != null) mOnPhoneRegisterListener.onPhoneRegister(result);
			break;
		case EMAILCHECK:
			if (mOnEmailCheckListener != null) mOnEmailCheckListener.onEmailCheck(result);
			break;
		case EMAILREGISTER:
			if (mOnEmailRegisterListener != null) mOnEmailRegisterListener.onEmailRegister(result);
			break;
		case PASSWORDCHECK:
			if (mOnPasswordCheckListener != null) mOnPasswordCheckListener.onPasswordCheck(result);
			break;
		case SMALLPAY:
			if (mOnSmallPayListener != null) mOnSmallPayListener.OnSmallPay(result);
			break;
		case RECHARGE:
			if (mOnRechargeListener != null) mOnRechargeListener.OnRecharge(result);
			break;
		case CREATEORDER:
			if (mOnCreateOrderListener != null) mOnCreateOrderListener.OnCreateOrder(result);
			break;
		case GETBANKLIST:
			if (mOnGetBankListListener != null) mOnGetBankListListener.OnGetBankList(result);
			break;
		case FEEDBACK:
			if (mOnFeedBackListener != null) mOnFeedBackListener.onResult(result);
			break;
		case PUSHSERVICE:
			if (mOnPushServiceListener != null) mOnPushServiceListener.onResult(result);
			break;
		case GETBILL:
			if (mOnGetBillListener != null) mOnGetBillListener.onResult(result);
			break;
		}
	}

	public enum RequestKind {
		GETDYNAMICKEY, LOGIN, TOKENLOGIN, GETACCOUNTINFO, MOBILEPHONECHECK, GETVERIFYCODE, RESPONSE, PHONEREGISTER, EMAILCHECK, EMAILREGISTER, PASSWORDCHECK, SMALLPAY, RECHARGE, CREATEORDER, GETBANKLIST, FEEDBACK, PUSHSERVICE, GETBILL
	}
}
