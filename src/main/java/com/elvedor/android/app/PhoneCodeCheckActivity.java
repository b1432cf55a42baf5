/*
 * Shows the verification-code step. The hint shows userName from the intent, and isModifyPwd sets
 * the button label. The next button either opens SetNewPwdActivity for result 9106 or, when
 * changing a password, shows a success toast and finishes.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class PhoneCodeCheckActivity extends BaseActivity {
	private int mPwdType = 0;
	/**
	 * True when started from ModifyPwdActivity, which sets "isModifyPwd".
	 */
	private boolean mModifyPwd = false;
	private String mTitle = "";
	private String mUserName = "";

	TextView mHintTextView;
	EditText mCodeEditText;
	Button mButton;
	
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.mBtnRepost:
				repost();
				break;
			case R.id.mBtnNext:
				nextStep();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay91_regphonecode);
		
		mPwdType = getIntent().getIntExtra("pwdType", 0);
		mTitle = getIntent().getStringExtra("title");
		mModifyPwd = getIntent().getBooleanExtra("isModifyPwd", false);
		mUserName = getIntent().getStringExtra("userName");
		
		initView();
		initEvent();
	}
	
	private void initView() {
		mButton = (Button)findViewById(R.id.mBtnNext);
		mCodeEditText = (EditText)findViewById(R.id.mInputCode);
		mHintTextView = (TextView)findViewById(R.id.mPhoneCodeHint);
		// The user name from the intent fills the placeholder of the hint format string.
		mHintTextView.setText(String.format(getString(R.string.pay91_regtelcode_hint), mUserName));
		
		updateButton();

        // The title is applied only when a non-empty one was passed.
        if (mTitle != null && mTitle.length() > 0) {
        	setTitle(mTitle);
        }

        showBackBtn();
	}
	
	private void initEvent() {
		findViewById(R.id.mBtnRepost).setOnClickListener(onClickListener);
		findViewById(R.id.mBtnNext).setOnClickListener(onClickListener);
	}
	
	private void repost(){

	}
	
	final void nextStep(){
		// The registration or reset path passes userName on with request code 9106. The change
		// path shows a toast and finishes, returning to whatever screen lies below.
		if (!mModifyPwd) {
			Intent intent = new Intent(PhoneCodeCheckActivity.this, SetNewPwdActivity.class);
			intent.putExtra("userName", mUserName);
			startActivityForResult(intent, 9106);
		}
		else {
			Toast.makeText(PhoneCodeCheckActivity.this, getString(R.string.pay91_tel_telsetpwd_success), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	private void updateButton(){
		// The button label matches what nextStep will do: "next" for the new-password step,
		// "finish" for a password change.
		if (!mModifyPwd) {
			mButton.setText(getString(R.string.pay91_regphone_next));
		}
		else {
			mButton.setText(getString(R.string.pay91_finish));
		}
	}

}
