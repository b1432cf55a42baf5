/*
 * Starts password recovery for an account. It draws an image from BPUtil onto the code view and
 * checks the typed code against BPUtil's current code. It then opens an email or phone code-check
 * screen, depending on the account text. initView must find mGetCodeView before updateVerifiCode
 * draws on it. When the launched screen returns, this screen closes as well.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvedor.android.util.BPUtil;
import com.elvedor.android.util.ToastHelper;

public class FindLoginPwdActivity extends BaseActivity {
	
	private EditText mVerifiCodeEditText;
	private EditText mAccountEditText;
	private View mGetCodeView;
	
	
	/**
	 * Both buttons share this listener, and tapping the code view redraws its image through
	 * updateVerifiCode.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		public void onClick(android.view.View v) {
				switch (v.getId()) {
				case R.id.sdk_get_verifi_code:
					updateVerifiCode();
					break;
				case R.id.sdk_next_step:
					nextStep();
					break;
				default:
					break;
				}
			};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_find_login_pwd);
		initView();
		initEvent();
	};
	
	private void initView() {
		mVerifiCodeEditText=(EditText)findViewById(R.id.sdk_verifi_code_edittext);
		mAccountEditText=(EditText)findViewById(R.id.sdk_account_edittext);
		mGetCodeView=findViewById(R.id.sdk_get_verifi_code);
		setTitle(getString(R.string.sdk_app_find_login_pwd_title));
		showBackBtn();
		// Draws the first image when the screen opens, after mGetCodeView has been looked up.
		updateVerifiCode();
	}
	
	private void initEvent() {
		findViewById(R.id.sdk_get_verifi_code).setOnClickListener(onClickListener);
		findViewById(R.id.sdk_next_step).setOnClickListener(onClickListener);
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifiCode(){
		updateVerifiCode();
	};
	
	final void nextStep() {
		String strVerifiCode = mVerifiCodeEditText.getText().toString().trim();
		String strAccount = mAccountEditText.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and shows the
		// toast.
		if (strAccount.length() <= 0 || strVerifiCode.length() <= 0) {
			ToastHelper.shortDefaultToast(R.string.sdk_app_toast_no_account_or_verifi_code);
			return;
		}

		// The comparison ignores case, so a typed "aB3" matches a code "Ab3".
		if (!strVerifiCode.equalsIgnoreCase(BPUtil.getInstance().getCode())) {
			ToastHelper.shortDefaultToast(R.string.sdk_app_toast_verifi_code_not_match);
			return;
		}
		
		findLoginPwd(strAccount);
		
	}
	
	private void findLoginPwd(String account) {
		Intent intent = null;
		if(account.contains("@")){
			intent = new Intent(this,EmailCodeCheckActivity.class);
		}else{
			intent = new Intent(this,PhoneCodeCheckActivity.class);
		}
		intent.putExtra("userName", mAccountEditText.getText().toString().trim());
		intent.putExtra("pwdType", 0);
		intent.putExtra("title", getString(R.string.sdk_app_find_login_pwd_title));
		startActivityForResult(intent,9107);
	}
	
	final void updateVerifiCode() {
		BitmapDrawable bd = new BitmapDrawable(BPUtil.getInstance().createBitmap());
		mGetCodeView.setBackgroundDrawable(bd);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result from the check screen, OK or cancelled, closes this screen too.
		case 9107:
			finish();
			break;
		}
	};
}
