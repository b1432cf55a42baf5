/*
 * Email registration screen. The register button is enabled only while the terms box is checked
 * and both fields hold text; this is rechecked after every edit and every checkbox click. Register
 * checks the email format and a minimum password length of 6, then encrypts both values with
 * DesUtils.des3EncodeCBC using the hex-decoded LocalKey and hex-encodes the output. It then
 * installs mEmailRegisterListener on the shared response handler and sends the request through
 * LoginRequestManager. On success the caller receives the trimmed plain name and password with
 * RESULT_OK. Phone registration is offered as an alternative under request code 9105, and its
 * result is passed back the same way.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.base.ResponseHandler.OnEmailCheckListener;
import com.elvedor.android.protocol.base.ResponseHandler.OnEmailRegisterListener;
import com.elvedor.android.protocol.login.CheckEmailValidRequestInfo;
import com.elvedor.android.protocol.login.CheckEmailValidRequestInfo.CheckEmailValidContent;
import com.elvedor.android.protocol.login.EmailRegisterRequestInfo;
import com.elvedor.android.protocol.login.EmailRegisterRequestInfo.EmailRegisterRequestContent;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.Const;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.ILoginListener;

/**
 * 
 * 91账号邮箱注册界面
 *
 */
public class EmailRegisterActivity extends BaseActivity implements ILoginListener{

	TextView mAccountTextView; //id 用户名的编辑框
	TextView mPwdTextView; //id 密码的编辑框
	Button mRegisterButton; //id 注册按钮
	/**
	 * Together with the two text fields, this box gates the register button.
	 */
	CheckBox mCheckBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_activity_email_register);
		
		initView();
		initEvent();
	}
	
	void initView()
	{
		mAccountTextView = (TextView) findViewById(R.id.account_et);
		mPwdTextView = (TextView) findViewById(R.id.pwd_et);
		mRegisterButton = (Button)findViewById(R.id.register_btn);
		mCheckBox = (CheckBox) findViewById(R.id.check_box);
		
		mAccountTextView.addTextChangedListener(mTextWatcher);
		mPwdTextView.addTextChangedListener(mTextWatcher);

		this.setTitle(getString(R.string.i91pay_register_email));
		
		showBackBtn();
	}
	
	private void initEvent()
	{
		// The checkbox needs its own listener because checking it does not fire the text watcher.
		findViewById(R.id.check_box).setOnClickListener(onClickListener);
		findViewById(R.id.read_service_clause_btn).setOnClickListener(onClickListener);
		findViewById(R.id.phoneregister_btn).setOnClickListener(onClickListener);
		findViewById(R.id.register_btn).setOnClickListener(onClickListener);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			case R.id.check_box:
				{
					checkRegisterButtonEnable();
					break;
				}
			case R.id.read_service_clause_btn:
				{
					ShowTermsOfService();
					break;
				}
			case R.id.phoneregister_btn:
				{
					PhoneRegister();
					break;
				}
			case R.id.register_btn:
				{
					Register();
					break;
				}
			}
		}
	};
	
	private void ToggleCheckBox()
	{
		checkRegisterButtonEnable();
	}
	
	final void checkRegisterButtonEnable()
	{
		// Lengths are not trimmed here, so whitespace-only input enables the button; Register then
		// rejects it through the format and length checks.
		if(mCheckBox.isChecked() && mAccountTextView.getText().length() > 0 && mPwdTextView.getText().length() > 0)
		{
			mRegisterButton.setEnabled(true);
		}
		else
		{
			mRegisterButton.setEnabled(false);
		}
	}
	
	final void ShowTermsOfService()
	{
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.string.i91pay_terms_of_service));
		// Opens the terms page inside WebViewActivity, with a title taken from resources.
		intent.putExtra("url", Const.URL_TERMS_OF_SERVICE);
		this.startActivity(intent);
	}
	
	final void PhoneRegister()
	{
		Intent intent = new Intent(this, PhoneRegisterActivity.class);
		// Starts phone registration at step 0; request code 9105 is handled in onActivityResult.
		intent.putExtra("step", 0);
		this.startActivityForResult(intent, 9105);
	}

	private void CheckEmailValid()
	{
		CharSequence editable = mAccountTextView.getText();
		if(TextUtils.isEmpty(editable))
		{
			Toast.makeText(this, "\u90ae\u7bb1\u5730\u5740\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}
		else if(TextUtils.isEmpty(mPwdTextView.getText()))
		{
			Toast.makeText(this, "\u5bc6\u7801\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}
		else
		{
			LoginResponseManager.getInstance().getResponseHandler().setEmailCheckListener(new OnEmailCheckListener() {
				
				@Override
				public void onEmailCheck(Object response) {
					if(response instanceof BaseProtocalData)
					{
						BaseProtocalData res = (BaseProtocalData)response;
						if(res.result)
						{
							Register();
						}
						else
						{
							ToastHelper.shortDefaultToast(res.errorMsg);
						}
					}
					else
					{
						EmailRegisterActivity.this.showResponseInfo((Integer)response);
					}
				}
			});
			CheckEmailValidRequestInfo requestInfo = new CheckEmailValidRequestInfo();
			((CheckEmailValidContent)requestInfo.Content).mEmail = editable.toString();
			LoginRequestManager.getInstance().requestCheckEmailValid(requestInfo, this);
		}
	}
	
	private boolean checkEmailValid(String email)
	{
		// String.matches requires the whole string to fit. Word characters may be joined by -, +
		// or . before the @, and the part after the @ must contain at least one dot, so a bare
		// host name is rejected.
		String re = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  ///这里仅校验格式
		if(email.matches(re))
		{
			return true;
		}
		return false;

	}
	final void Register()
	{
		CharSequence usernameEditable = mAccountTextView.getText();
		if(TextUtils.isEmpty(usernameEditable))
		{
			ToastHelper.shortDefaultToast(R.string.i91pay_error_should_input_email);
		}
		else
		{
			CharSequence pwdEditable = mPwdTextView.getText();
			if(TextUtils.isEmpty(pwdEditable))
			{
				ToastHelper.shortDefaultToast(R.string.i91pay_error_should_input_pwd);
			}
			else
			{
				// The format is checked on the trimmed text, so leading or trailing spaces do not
				// fail it.
				if(!checkEmailValid(usernameEditable.toString().trim()))
				{
					ToastHelper.shortDefaultToast(R.string.i91pay_email_invalid);
					this.mAccountTextView.requestFocus();
					return;
				}
				// Worked case: "  12345 " trims to 5 characters, so it is rejected and the field
				// is cleared, while any 6 non-space characters pass.
				if(pwdEditable.toString().trim().length() < 6)
				{
					ToastHelper.shortDefaultToast(R.string.i91pay_pwd_less_than_n_bit);
					this.mPwdTextView.setText("");
					this.mPwdTextView.requestFocus();
					return;
				}
				String username = usernameEditable.toString();
				String pwd = pwdEditable.toString();
				//用LocalKey进行加密
				try
				{
					// Each value is converted to bytes with the platform default charset,
					// encrypted with the key hex-decoded from the pay config, and sent as a hex
					// string.
					username = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null, username.getBytes(), RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
					pwd = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null, pwd.getBytes(), RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The wait cursor stays up until mEmailRegisterListener hides it when the response
				// arrives.
				showWaitCursor(0, R.string.i91pay_waiting);
				// The listener is installed before the request is sent, so the response is routed
				// back to this screen.
				LoginResponseManager.getInstance().getResponseHandler().setEmailRegisterListener(mEmailRegisterListener);
			    EmailRegisterRequestInfo requestInfo = new EmailRegisterRequestInfo();
				((EmailRegisterRequestContent)(requestInfo.Content)).mEmail = username;
				((EmailRegisterRequestContent)(requestInfo.Content)).mPassword = pwd;
				LoginRequestManager.getInstance().requestEmailRegister(requestInfo, this);
			}
		}
	}
	
	/**
	 * Hands back the trimmed text from the fields rather than the encrypted strings, under
	 * "userName" and "userpassword".
	 */
	final void onEmailRegisterSuccess()
	{
		ToastHelper.shortDefaultToast(R.string.i91pay_register_succ_ways_next_to_verify_email);
		Intent intent = new Intent();
		intent.putExtra("userName", this.mAccountTextView.getText().toString().trim());
		intent.putExtra("userpassword", this.mPwdTextView.getText().toString().trim());
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 9105:
			// Credentials from phone registration are forwarded only on RESULT_OK, but this screen
			// finishes either way, so the caller never comes back here.
			if(resultCode == RESULT_OK)
			{
				Intent intent = new Intent();
				intent.putExtra("userName", data.getStringExtra("userName"));
				intent.putExtra("userpassword", data.getStringExtra("userpassword"));
				this.setResult(RESULT_OK, intent);
			}
			this.finish();
			break;

		default:
			break;
		}
	}

	private OnEmailRegisterListener mEmailRegisterListener = new OnEmailRegisterListener() {
		
		@Override
		public void onEmailRegister(Object response) {
			hideWaitCursor();
			// A BaseProtocalData response carries a success flag and a server message; any other
			// response is cast to Integer and shown through showResponseInfo.
			if(response instanceof BaseProtocalData)
			{
				BaseProtocalData baseProtocalData = (BaseProtocalData)response;
				if(baseProtocalData.result)
				{
					onEmailRegisterSuccess();
				}
				else
				{
					ToastHelper.shortDefaultToast(baseProtocalData.errorMsg);
				}
			}
			else
			{
				EmailRegisterActivity.this.showResponseInfo((Integer)response);
			}
			
		}
	};
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// Only afterTextChanged acts, rechecking the button once each edit has been applied.
		@Override
		public void afterTextChanged(Editable s) {
			checkRegisterButtonEnable();
		}
	};
	@Override
	public void onLoginFailed() {
		ToastHelper.shortDefaultToast(R.string.i91pay_login_fail);
	}

	/**
	 * Marks the app as logged in, then closes with RESULT_OK and no data.
	 */
	@Override
	public void onLoginSuccess() {
		Utils.setHasLogined(this, true);
		ToastHelper.shortDefaultToast(R.string.i91pay_login_succ);
		this.setResult(RESULT_OK);
		this.finish();
	}
}
