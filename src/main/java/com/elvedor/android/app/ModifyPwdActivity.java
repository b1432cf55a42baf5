/*
 * Opens a password change: pwdType and accountType come from the intent, and pwdType selects the
 * title. The visibility checkbox switches both password fields together. The next button hands off
 * to an email or phone code check activity and finishes this screen.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class ModifyPwdActivity extends BaseActivity {
	/**
	 * 0 selects the pay-password title and any other value the login-password title; the value is
	 * passed on unchanged.
	 */
	private int mPwdType = 0;
	/**
	 * 1 routes to EmailCodeCheckActivity and any other value to PhoneCodeCheckActivity.
	 */
	private int mAccountType = 0;
	private String mTitle = "";

	Button mButton;
	EditText mOldPwdEditText;
	EditText mPwdEditText;
	CheckBox mCheckBox;
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.mBtnNext:
				nextStep();
				break;
			case R.id.mpwdCheckShow:
				TogglePwdShow();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay91_modifypwd);
		
		mPwdType = getIntent().getIntExtra("pwdType", 0);
		mAccountType = getIntent().getIntExtra("accountType", 0);
		
		initView();
		initEvent();
	}

	private void initView() {
		mButton = (Button)findViewById(R.id.mBtnNext);
		mOldPwdEditText = (EditText)findViewById(R.id.mInputOldPwd);
		mPwdEditText = (EditText)findViewById(R.id.mInputPwd);
		mCheckBox = (CheckBox)findViewById(R.id.mpwdCheckShow);
		
		mTitle = getString(mPwdType == 0 ? R.string.pay91_title_setpaypwd : R.string.pay91_title_setpwd);
		setTitle(mTitle);
		showBackBtn();
	}
	
	private void initEvent() {
		findViewById(R.id.mpwdCheckShow).setOnClickListener(onClickListener);
		findViewById(R.id.mBtnNext).setOnClickListener(onClickListener);
	}
	
	final void TogglePwdShow(){
		// Both fields switch between visible and masked together, then each cursor is moved to the
		// end of its text so it stays after the typed characters.
		if (mCheckBox.isChecked()) {
			mPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mOldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			mPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mOldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Editable etext = mPwdEditText.getText();
		Selection.setSelection(etext, etext.length());
		etext = mOldPwdEditText.getText();
		Selection.setSelection(etext, etext.length());
	}
	
	/**
	 * The typed passwords are not passed on; only pwdType, the title and isModifyPwd=true go
	 * forward. In PhoneCodeCheckActivity that flag shows a success toast instead of opening
	 * SetNewPwdActivity. finish() means going back from the next screen skips this one.
	 */
	final void nextStep(){
		Intent intent;
		if(mAccountType == 1) {
			intent = new Intent(ModifyPwdActivity.this, EmailCodeCheckActivity.class);
		}
		else {
			intent = new Intent(ModifyPwdActivity.this, PhoneCodeCheckActivity.class);
		}
		intent.putExtra("pwdType", mPwdType);
		intent.putExtra("title", mTitle);
		intent.putExtra("isModifyPwd", true);
		startActivity(intent);
		finish();
	}
}
