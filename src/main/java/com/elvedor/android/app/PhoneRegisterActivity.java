/*
 * Drives phone-number sign-up as two screens run by this same activity. In step one the user
 * enters a number, requests an SMS code and submits it. When the server accepts the code,
 * gotoStep2 starts a second instance with the step extra set, carrying the number and the code.
 * That instance collects a password, encrypts the number and password with a locally configured
 * triple-DES key and sends the register request. Its RESULT_OK flows back through
 * onActivityResult, so the first instance hands the number and password to its own caller. Each
 * request first installs its listener on the shared login response handler.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.base.ResponseHandler.OnGetVerifyCodeListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnMobilePhoneCheckListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnPhoneRegisterListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnResponseListener;
import com.elvedor.android.protocol.login.CheckMobilePhoneValidRequestInfo;
import com.elvedor.android.protocol.login.CheckMobilePhoneValidRequestInfo.CheckMobilePhoneValidContent;
import com.elvedor.android.protocol.login.CheckMobilePhoneValidResponseInfo;
import com.elvedor.android.protocol.login.CheckVerifyCodeRequestInfo;
import com.elvedor.android.protocol.login.CheckVerifyCodeRequestInfo.CheckVerifyCodeContent;
import com.elvedor.android.protocol.login.GetCerifyCodeRequestInfo;
import com.elvedor.android.protocol.login.GetCerifyCodeRequestInfo.GetCerifyCodeContent;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.login.MobilePhoneRegisterRequestInfo;
import com.elvedor.android.protocol.login.MobilePhoneRegisterRequestInfo.MobilePhoneRegisterRequestContent;
import com.elvedor.android.util.Const;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.SmsReceiver;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.CountDownButton;
import com.elvedor.android.widget.ILoginListener;

public class PhoneRegisterActivity extends BaseActivity implements
		ILoginListener {
	/**
	 * Values for the "step" intent extra. Any value other than Type_Step2 falls through to the
	 * step-one layout.
	 */
	public static final int Type_Step1 = 0;
	public static final int Type_Step2 = 1;
	/**
	 * Set once in onCreate. It decides which layout initView inflates and which view fields it
	 * fills; the fields of the other step stay null.
	 */
	private int mStepType = Type_Step1;

	/**
	 * Step one reads the number and code from its fields in NextStep, and step two reads them from
	 * intent extras. mPassword is set by Register and handed back to the caller on success.
	 */
	public String mMobilePhone = "";
	public String mPassword = "";
	public String mVerifyCode = "";
	public String mIPAddress = "";

	EditText mPhoneEditText;
	EditText mSmsCodeEditText;
	private EditText mPwdEditText;
	Button mNextStepButton;
	Button mGetSmsCodeButton;
	private Button mRegisterButton;
	private CheckBox mAgreeWithChkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initView, whose switch depends on it. A missing extra gives step
		// one.
		mStepType = getIntent().getIntExtra("step", Type_Step1);

		initView();
		// Registered in both steps. The dialog only fills the code field, which exists only in
		// step one.
		SmsReceiver
				.setmOnReceiveSmsListener(onReceiveSmsListener);
	}

	void initView() {
		switch (mStepType) {
		case Type_Step2:
			setContentView(R.layout.layout_register_setpwd);
			mPwdEditText = (EditText) findViewById(R.id.edittext_set_new_pwd);
			mAgreeWithChkBox = (CheckBox) findViewById(R.id.checkbox_agree_to_service);
			mRegisterButton = (Button)findViewById(R.id.btnSetComplete);

			findViewById(R.id.txt_service_item).setOnClickListener(
					onClickListener);
			findViewById(R.id.btnSetComplete).setOnClickListener(
					onClickListener);
			findViewById(R.id.checkbox_agree_to_service).setOnClickListener(onClickListener);

			// These extras are put by gotoStep2 in the step-one instance.
			mMobilePhone = getIntent().getStringExtra("mobilePhone");
			mVerifyCode = getIntent().getStringExtra("verifyCode");

			break;
		case Type_Step1:
		default:
			setContentView(R.layout.layout_register_bymobilephone);
			mPhoneEditText = (EditText) findViewById(R.id.editPhoneNumber);
			mSmsCodeEditText = (EditText) findViewById(R.id.txtSmsCode);
			mGetSmsCodeButton = (Button) findViewById(R.id.btnGetSmsCode);
			mNextStepButton = (Button) findViewById(R.id.btnNextStep);

			// The phone watcher gates the get-code button and the code watcher gates the next
			// button.
			mPhoneEditText.addTextChangedListener(mPhoneEditTextWatcher);
			mSmsCodeEditText.addTextChangedListener(mTextWatcher);

			findViewById(R.id.btnGetSmsCode).setOnClickListener(onClickListener);
			findViewById(R.id.txt_register_by_email).setOnClickListener(
					onClickListener);
			findViewById(R.id.btnNextStep).setOnClickListener(onClickListener);
			break;
		}
		setTitle(getString(R.string.str_phone_register));
		showBackBtn();
	}

	private void registerSmsReceiver() {
		SmsReceiver.setmOnReceiveSmsListener(onReceiveSmsListener);
	}

	private SmsReceiver.OnReceiveSmsListener onReceiveSmsListener = new SmsReceiver.OnReceiveSmsListener() {
		@Override
		public void onReceive(Object smsText) {
			// The listener receives an Object, so any non-String payload is ignored.
			if (smsText instanceof String) {
				showSmsContentDialog((String) smsText);
			}
		}
	};

	final void showSmsContentDialog(final String content) {
		try {

			new AlertDialog.Builder(PhoneRegisterActivity.this)
					.setTitle(R.string.str_recv_new_sms)
					.setMessage(content)
					.setNegativeButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String keyword = getString(R.string.sms_keyword);
									int len = keyword.length();
									// the four characters after the keyword are taken as the code
									int start = content.indexOf(keyword) + len;
									// If the keyword is absent, indexOf gives -1 and start is
									// wrong, but contains() rejects that case. Example: a
									// 3-character keyword at index 10 gives start 13, so the
									// message needs at least 17 characters.
									if (mSmsCodeEditText != null && content.contains(keyword)
											&& content.length() >= start + 4) {
										mSmsCodeEditText.setText(content.substring(start,
												start + 4));
									}
								}
							}).show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed and swallowed.
			e.printStackTrace();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// One listener serves both layouts. Each step wires only its own ids.
			switch (view.getId()) {
			case R.id.btnGetSmsCode:
				GetSmsCode();
				break;
			case R.id.txt_register_by_email:// 邮箱注册
				EmailRegister();
				break;
			case R.id.btnNextStep:// 下一步
				NextStep();
				break;
			case R.id.txt_service_item:// 服务条款
				ShowTermsOfService();
				break;
			case R.id.checkbox_agree_to_service:
				ToggleCheckBox();
				break;
			case R.id.btnSetComplete:
				Register();
				break;
			}
		}
	};

	private void CheckPhoneValid() {
		final String mobilePhone = mPhoneEditText.getText().toString().trim();
		if (mobilePhone.length() > 0) {
			// The listener is installed on the shared handler, and the trimmed number is put into
			// the request content. An empty number only shows a prompt toast.
			LoginResponseManager.getInstance().getResponseHandler()
					.setMobilePhoneCheckListener(mOnMobilePhoneCheckListener);
			CheckMobilePhoneValidRequestInfo info = new CheckMobilePhoneValidRequestInfo();
			info.RequestHeader.mActionID = 110003;
			CheckMobilePhoneValidContent content = (CheckMobilePhoneValidContent) info.Content;
			content.mMobilePhone = mobilePhone;
		} else {
			ToastHelper.shortDefaultToast(R.string.str_please_input_phone);
		}
	}

	final void GetSmsCode() {
		final String mobilePhone = mPhoneEditText.getText().toString().trim();
		// An empty trimmed number gives a prompt toast. A non-empty number that fails
		// checkPhoneNumberValid gives an error toast and sends nothing.
		if (mobilePhone.length() > 0) {
			if (!Utils.checkPhoneNumberValid(mobilePhone)) {
				ToastHelper.shortDefaultToast(R.string.str_error_input_valid_phonenumber);
				return;
			}
		showWaitCursor(0, R.string.str_sending_verifycode);

		// Installed before the request is sent, because the reply is dispatched through the shared
		// handler to whichever listener is set. mGetVerifyCodeListener then hides the wait cursor.
		LoginResponseManager.getInstance().getResponseHandler()
				.setGetVerifyCodeListener(mGetVerifyCodeListener);
		GetCerifyCodeRequestInfo info = new GetCerifyCodeRequestInfo();
		GetCerifyCodeContent content = (GetCerifyCodeContent) info.Content;
		content.mMobilePhone = mobilePhone;
			LoginRequestManager.getInstance().requestGetPhoneVerifyCode(info,
					this);
		} else {
			ToastHelper.shortDefaultToast(R.string.str_please_input_phone);
		}
	}

	private TextWatcher mPhoneEditTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mPhoneEditText != null) {
				String sPhone = mPhoneEditText.getText().toString();
				sPhone = sPhone.trim();
				// an 11-digit number enables requesting the code
				if (sPhone.length() == 11) {
					mGetSmsCodeButton.setEnabled(true);
					// Hides the keyboard once the number reaches 11 characters.
					Utils.hideSoftKeyPanel(PhoneRegisterActivity.this);
				} else {
					// Any other length disables both buttons. Next stays disabled until the code
					// field changes again, because only mTextWatcher enables it.
					mGetSmsCodeButton.setEnabled(false);
					mNextStepButton.setEnabled(false);
				}
			}
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mSmsCodeEditText != null) {
				String sPhone = mPhoneEditText.getText().toString();
				sPhone = sPhone.trim();
				String sSmsCode = mSmsCodeEditText.getText().toString();
				sSmsCode = sSmsCode.trim();
				// Only checks that both trimmed fields are non-empty. Phone validity is checked
				// later in NextStep.
				if (sPhone.length() > 0 && sSmsCode.length() > 0) {
					mNextStepButton.setEnabled(true);
				} else {
					mNextStepButton.setEnabled(false);
				}
			}
		}
	};

	final void EmailRegister() {
		Intent emailRegisterIntent = new Intent(PhoneRegisterActivity.this,
				EmailRegisterActivity.class);
		// Request code 9104 is matched in onActivityResult, which forwards the email screen's
		// credentials.
		startActivityForResult(emailRegisterIntent,
				9104);
	}

	final void ShowTermsOfService() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the terms URL in whatever app handles ACTION_VIEW.
		intent.setData(Uri.parse(Const.URL_TERMS_OF_SERVICE));
		startActivity(intent);
	}

	final void NextStep() {
		// Stored in fields because gotoStep2, called later from the response listener, reads them
		// from there.
		mMobilePhone = mPhoneEditText.getText().toString().trim();
		mVerifyCode = mSmsCodeEditText.getText().toString().trim();
		if (!Utils.checkPhoneNumberValid(mMobilePhone)) {
			ToastHelper.shortDefaultToast(R.string.str_error_input_valid_phonenumber);
			return;
		}
		// The code is not checked locally; the server's answer decides whether step two starts.
		checkVerifyCode();

	}

	private void checkVerifyCode() {
		// Code checking uses the generic response listener. Its success path calls gotoStep2.
		LoginResponseManager.getInstance().getResponseHandler()
				.setOnResponseListener(mOnResponseListener);
		showWaitCursor(0, R.string.check_verification_code);
		CheckVerifyCodeRequestInfo info = new CheckVerifyCodeRequestInfo();
		CheckVerifyCodeContent content = (CheckVerifyCodeContent) info.Content;
		content.MobilePhone = mMobilePhone;
		content.VerifyCode = mVerifyCode;

		LoginRequestManager.getInstance().requestCheckVerifyCode(info, this);
	}

	final void gotoStep2() {
		Intent intent = new Intent(PhoneRegisterActivity.this,
				PhoneRegisterActivity.class);
		intent.putExtra("step", Type_Step2);
		intent.putExtra("verifyCode", mVerifyCode);
		intent.putExtra("mobilePhone", mMobilePhone);
		// The 9101 result is handled in onActivityResult. On RESULT_OK this instance returns the
		// number as userName.
		startActivityForResult(intent, 9101);
	}

	final void Register() {
		// Runs only in step two, where mPwdEditText exists. An empty trimmed password stops here
		// with a toast.
		mPassword = mPwdEditText.getText().toString().trim();
		if (mPassword.length() == 0) {
			ToastHelper.shortDefaultToast(R.string.str_please_input_pwd);
			return;
		}
		
		String mobilePhone = mMobilePhone;
		String password = mPassword;
		try{
			// Each value is turned to bytes, triple-DES CBC encrypted with the hex-decoded
			// LocalKey, then hex-encoded. If either step throws, the exception is printed and
			// whatever values are held at that point are sent. The verify code is sent as typed.
			mobilePhone = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,mobilePhone.getBytes(), RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
			password = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,password.getBytes(), RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		showWaitCursor(0, R.string.str_registering);
		// Installed before the request so the reply reaches mPhoneRegisterListener.
		LoginResponseManager.getInstance().getResponseHandler()
				.setPhoneRegisterListener(mPhoneRegisterListener);

		MobilePhoneRegisterRequestInfo info = new MobilePhoneRegisterRequestInfo();
		MobilePhoneRegisterRequestContent content = (MobilePhoneRegisterRequestContent) info.Content;
		content.mMobilePhone = mobilePhone;
		content.mPassword = password;
		content.mVerifyCode = mVerifyCode;

		LoginRequestManager.getInstance().requestPhoneRegister(info, this);
	}

	final void ToggleCheckBox() {
		// After each click, the register button takes the checkbox's current state.
		mRegisterButton.setEnabled(mAgreeWithChkBox.isChecked());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For 9104 this activity always finishes, and RESULT_OK also copies userName and
		// userpassword. For 9101 it finishes only on RESULT_OK, so backing out of step two returns
		// to step one.
		switch (requestCode) {
		case 9104:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				String userName = data.getStringExtra("userName");
				String userpassword = data.getStringExtra("userpassword");
				intent.putExtra("userName", userName);
				intent.putExtra("userpassword", userpassword);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		case 9101:
			// 注册成功,设置了密码
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("userName", mMobilePhone);
				// Step two puts its plain password in userpassword. If data is null, this
				// instance's own mPassword is used instead.
				intent.putExtra("userpassword", data != null ? data.getStringExtra("userpassword") : mPassword);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	final void onGetVerifyCodeSuccess() {
		// The button is disabled and handed to CountDownButton, which runs the countdown on it.
		mGetSmsCodeButton.setEnabled(false);
		CountDownButton countDownBtn = new CountDownButton();
		countDownBtn.init(this, mGetSmsCodeButton);
		countDownBtn.start();
	}

	private OnResponseListener mOnResponseListener = new OnResponseListener() {
		@Override
		public void OnResult(Object result) {
			hideWaitCursor();
			// A result is either BaseProtocalData or an Integer status. For BaseProtocalData, the
			// result flag picks success or the server message. An Integer is passed to
			// showResponseInfo. Any other type throws ClassCastException at the cast.
			if (result instanceof BaseProtocalData) {
				BaseProtocalData responseData = (BaseProtocalData) result;
				if (responseData.result) {
					gotoStep2();
				} else {
					ToastHelper.shortDefaultToast(responseData.errorMsg);
				}
			} else {
				Integer respResult = (Integer) result;
				showResponseInfo(respResult);
			}
		}
	};

	private OnGetVerifyCodeListener mGetVerifyCodeListener = new OnGetVerifyCodeListener() {
		@Override
		public void onGetVerifyCodeCheck(Object result) {
			hideWaitCursor();
			if (result instanceof BaseProtocalData) {
				BaseProtocalData responseData = (BaseProtocalData) result;
				if (responseData.result) {
					ToastHelper.shortDefaultToast(R.string.str_verifycode_has_sended);
					onGetVerifyCodeSuccess();
				} else {
					ToastHelper.shortDefaultToast(responseData.errorMsg);
				}
			} else {
				Integer respResult = (Integer) result;
				showResponseInfo(respResult);
			}
		}

	};

	private OnMobilePhoneCheckListener mOnMobilePhoneCheckListener = new OnMobilePhoneCheckListener() {

		@Override
		public void onMobilePhoneCheck(Object result) {
			// Unlike the other listeners, this one does not hide the wait cursor. Result code 1
			// means the number passed and moves on to the SMS code request.
			if (result instanceof CheckMobilePhoneValidResponseInfo) {

				CheckMobilePhoneValidResponseInfo checkResponseInfo = (CheckMobilePhoneValidResponseInfo) result;
				if (1 == checkResponseInfo.getResultCode()) {
					GetSmsCode();
				} else {
					ToastHelper.shortDefaultToast(checkResponseInfo
							.getResultMsg());
				}
			} else {
				Integer respResult = (Integer) result;
				showResponseInfo(respResult);
			}
		}
	};

	private OnPhoneRegisterListener mPhoneRegisterListener = new OnPhoneRegisterListener() {

		@Override
		public void onPhoneRegister(Object result) {
			hideWaitCursor();
			if (result instanceof BaseProtocalData) {
				BaseProtocalData responseData = (BaseProtocalData) result;
				if (responseData.result) {
					onMobilePhoneRegisterSuccess();
				} else {
					ToastHelper.shortDefaultToast(responseData.errorMsg);
				}
			} else {
				Integer respResult = (Integer) result;
				showResponseInfo(respResult);
			}
		}

	};

	final void onMobilePhoneRegisterSuccess() {
		ToastHelper.shortDefaultToast(R.string.str_register_success);
		Intent intent = new Intent();
		// Returns the plain password, not the encrypted one, so the step-one instance can pass it
		// on.
		intent.putExtra("userpassword", mPassword);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onLoginFailed() {
		ToastHelper.shortDefaultToast(R.string.str_login_failed);
	}

	@Override
	public void onLoginSuccess() {
		// Marks the user as logged in and returns RESULT_OK without an intent.
		Utils.setHasLogined(this, true);
		ToastHelper.shortDefaultToast(R.string.str_login_success);
		setResult(Activity.RESULT_OK);
		finish();
	}


}
