/*
 * Feedback form with a live count of the characters left out of 200, plus a confirm button that
 * sends the text. FeedBack trims the message and rejects it if empty. It then registers a response
 * listener on the shared handler, shows a wait cursor, and sends a FeedbackRequestInfo holding the
 * user's numeric id and the message through PayRequestManager. When the listener fires it hides
 * the cursor; a null response is treated as a connection failure, and any other response counts as
 * success and closes the screen.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedor.android.protocol.base.ResponseHandler.OnFeedBackListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.FeedbackRequestInfo;
import com.elvedor.android.protocol.pay.FeedbackRequestInfo.FeedbackContent;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.ToastHelper;

public class FeedBackActivity extends BaseActivity{

	EditText mEditText;
	TextView mTipTextView;
	/**
	 * Used only to compute the remaining count, which is 200 minus the current length: 150
	 * characters typed shows 50, and 210 would show -10.
	 */
	static int MAX_WORDS_COUNT = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_activity_feed_back);
		initView();
		initEvent();
	}

	private void initView()
	{
		mEditText = (EditText) findViewById(R.id.input_et);
		mTipTextView = (TextView) findViewById(R.id.hint_textview);
		
		// Sets the counter once at creation, which is 200 while the field is empty.
		mTipTextView.setText(String.format(this.getString(R.string.i91pay_feed_back_input_hint), (MAX_WORDS_COUNT - mEditText.getText().length())));
		
		showBackBtn();
		setTitle(this.getString(R.string.i91pay_feedback));
	}
	
	private void initEvent()
	{
		findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FeedBack();
			}
		});
		
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
							
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// The count is recomputed after every edit, pastes and deletions included.
				mTipTextView.setText(String.format(FeedBackActivity.this.getString(R.string.i91pay_feed_back_input_hint), (MAX_WORDS_COUNT - mEditText.getText().length())));
				
			}
		});
	}
	
	private void commit()
	{
		FeedBack();
	}

	final void FeedBack()
	{
		String info = mEditText.getText().toString().trim();
		// The message is trimmed first, so whitespace-only text counts as empty and is never sent.
		if(TextUtils.isEmpty(info))
		{
			ToastHelper.shortDefaultToast(R.string.i91pay_feedback_empty);
		}
		else
		{
			LoginResponseManager.getInstance().getResponseHandler().setOnFeedBackListener(new OnFeedBackListener() {
				
				@Override
				public void onResult(Object response) {
					hideWaitCursor();
					// Only null is treated as a network failure; any non-null response is reported
					// as success, whatever its contents.
					if(response == null) //如果是网络问题
					{
						// This message id is looked up by name at runtime rather than through R.
						ToastHelper.shortDefaultToast(MResource.getIdByName(getApplication(), "string", "i91pay_connect_to_server_failed"));
					}
					else
					{
						ToastHelper.shortDefaultToast(R.string.i91pay_feedback_succ);
						finish();
					}
				}
			});
			// The listener is installed and the cursor shown before sending, so the response
			// callback can always hide the cursor.
			showWaitCursor(0, R.string.i91pay_posting);
			// Long.parseLong needs UserInfo's mUserID to be a decimal number; a null or
			// non-numeric id throws NumberFormatException before anything is sent.
			FeedbackRequestInfo requestInfo = new FeedbackRequestInfo();
			((FeedbackContent)requestInfo.Content).UserID = Long.parseLong(UserInfo.getInstance().mUserID);
			((FeedbackContent)requestInfo.Content).Message = info;
			PayRequestManager.getInstance().requestFeedBack(requestInfo, this);
			
		}
	}
}
