/*
 * Screen where the user enters an emailed verification code, set up entirely from intent extras.
 * onCreate reads pwdType, title, isModifyPwd and userName, and then initView puts the user name
 * into the hint and labels the button for the current mode. In registration mode (isModifyPwd
 * false), pressing next opens SetNewPwdActivity, and this screen closes once that one returns. In
 * the password flow, pressing next shows a confirmation toast and finishes straight away.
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

//输入邮箱验证码验证邮箱
public class EmailCodeCheckActivity extends BaseActivity{

	Button mButton;
	EditText mCodeEditText;
	TextView mHintTextView;
	private int mPwdType = 0;
	private boolean mModifyPwd = false;
	/**
	 * Stays null if the "title" extra is missing; initView only applies it when it is non-null and
	 * non-empty, so otherwise the default title stays.
	 */
	private String mTitle = "";
	private String mUserName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_activity_phone_code_check);
		
		mPwdType = getIntent().getIntExtra("pwdType", 0);
		mTitle = getIntent().getStringExtra("title");
		mModifyPwd = getIntent().getBooleanExtra("isModifyPwd", false);
		// Passed on to SetNewPwdActivity and shown in the hint text.
		mUserName = getIntent().getStringExtra("userName");
		initView();
		initEvent();
	}

	private void initView()
	{
		mButton = (Button) findViewById(R.id.next_btn);
		mCodeEditText = (EditText) findViewById(R.id.code_et);
		mHintTextView = (TextView) findViewById(R.id.code_sent_tv);
		mHintTextView.setText(String.format(this.getString(R.string.i91pay_email_code_check_input_hint), mUserName));
		// The button label depends only on mModifyPwd: register in the registration flow, reset in
		// the password flow.
		updateButton();
		if(this.mTitle != null && this.mTitle.length() > 0)
			this.setTitle(this.mTitle);
		this.showBackBtn();
	}
	
	private void initEvent()
	{
		findViewById(R.id.resend_mail_btn).setOnClickListener(onClickListener);
		findViewById(R.id.next_btn).setOnClickListener(onClickListener);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			case R.id.resend_mail_btn:
				{
					repost();
					break;
				}
			case R.id.next_btn:
				{
					nextStep();
					break;
				}
			}
		}
	};
	
	private void repost()
	{
		
	}
	final void nextStep()
	{
		if(!mModifyPwd) //注册环节，进入下一步设置密码
		{
			Intent intent = new Intent(this, SetNewPwdActivity.class);
			intent.putExtra("userName", mUserName);
			// Request code 9106 is the one matched in onActivityResult below.
			this.startActivityForResult(intent, 9106);
		}
		else //忘记密码环节，结束掉这个界面
		{
			Toast.makeText(this, this.getString(R.string.i91pay_email_code_right_hint), Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	private void updateButton()
	{
		if(!mModifyPwd)
		{
			mButton.setText(this.getString(R.string.i91pay_register_it)); //可以注册了
		}
		else
		{
			mButton.setText(this.getString(R.string.i91pay_reset_it)); //重置密码
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result for 9106, cancel included, closes this screen, so leaving the password step
		// also leaves the code step.
		switch (requestCode) {
		case 9106:
			finish();
			break;
		default:
			break;
		}
		
	}
}
