/*
 * Lets the user type a new password, optionally shown in plain text, and submits it for a server
 * validity check. complete installs the password-check listener on the shared login response
 * handler before sending the request. A result code of 1 finishes with RESULT_OK, and other codes
 * show the server's message. An Integer result goes to showResponseInfo.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvedor.android.protocol.base.ResponseHandler.OnPasswordCheckListener;
import com.elvedor.android.protocol.login.CheckPasswordValidRequestInfo;
import com.elvedor.android.protocol.login.CheckPasswordValidRequestInfo.CheckPasswordValidContent;
import com.elvedor.android.protocol.login.CheckPasswordValidResponseInfo;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.ToastHelper;

public class SetNewPwdActivity extends BaseActivity {
	Button mButton;
	EditText mPwdEditText;
	CheckBox mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_new_pwd);
		initView();
		initEvent();
	}

	private void initView() {
		mButton = (Button) findViewById(R.id.btnComplete);
		mPwdEditText = (EditText) findViewById(R.id.edittext_new_pwd);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox_show_pwd);
	}

	private void initEvent() {
		findViewById(R.id.checkbox_show_pwd).setOnClickListener(
				onClickListener);
		findViewById(R.id.btnComplete).setOnClickListener(onClickListener);
	}

	/**
	 * Dispatches the show-password checkbox and the complete button, the only two views wired in
	 * initEvent.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.checkbox_show_pwd:
				TogglePwdShow();
				break;
			case R.id.btnComplete:
				complete();
				break;
			}
		}
	};

	final void TogglePwdShow() {
		// visible password text when checked, hidden password text otherwise
		if (mCheckBox.isChecked()) {
			mPwdEditText.setInputType(0x00000090);
		} else {
			mPwdEditText.setInputType(0x00000080 | 0x00000001);
		}
		Editable etext = mPwdEditText.getText();
		// Moves the cursor to the end of the text after the input type changes.
		Selection.setSelection(etext, etext.length());
	}

	final void complete() {
		LoginResponseManager.getInstance().getResponseHandler()
				.setPasswordCheckListener(mPasswordCheckListener);
		CheckPasswordValidRequestInfo info = new CheckPasswordValidRequestInfo();
		info.RequestHeader.mActionID = 110005;
		CheckPasswordValidContent content = (CheckPasswordValidContent) info.Content;
		// The trimmed password is sent without any local length or emptiness check.
		content.mPassword = mPwdEditText.getText().toString().trim();
		LoginRequestManager.getInstance().requestCheckPasswordValid(info, this);
	}

	private OnPasswordCheckListener mPasswordCheckListener = new OnPasswordCheckListener() {
		@Override
		public void onPasswordCheck(Object result) {
			if (result instanceof CheckPasswordValidResponseInfo) {

				CheckPasswordValidResponseInfo checkResponseInfo = (CheckPasswordValidResponseInfo) result;
				if (1 == checkResponseInfo.getResultCode()) {
					onSuccess();
				} else {
					ToastHelper.shortDefaultToast(checkResponseInfo.ResultMsg);
				}
			} else {
				// Any result that is not a check response is cast to Integer, and the cast throws
				// for other types.
				Integer respResult = (Integer) result;
				showResponseInfo(respResult);
			}
		}
	};

	final void onSuccess() {
		ToastHelper.shortDefaultToast(R.string.str_set_new_pwd_success);
		setResult(Activity.RESULT_OK);
		finish();
	}

}
