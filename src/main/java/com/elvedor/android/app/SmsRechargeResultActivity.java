/*
 * Result screen after an SMS recharge whose only job is to close and, on the back key, tell the
 * caller to close too. onCreate inflates the layout by resource name, makes the status bar
 * transparent, sets mNeedQuitWhenFinish and binds the button. Back then always returns RESULT_OK
 * with needQuitOrNot set to true, while the button closes without setting a result.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elvedor.android.systembar.SystemBarHelper;
import com.elvedor.android.util.MResource;

public class SmsRechargeResultActivity extends BaseActivity {
	Button mRechargeButton;

	boolean mSuccess = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(),"layout","i91pay_sms_recharge_result"));
		//沉浸式状态栏
				SystemBarHelper.setSystemBarTransparent(this);
				SystemBarHelper.adjustTopHeight(findViewById(MResource.getIdByName(getApplication(), "id", "topbar")));
		// Set before any key can arrive, so the back branch in onKeyDown is always taken for this
		// screen.
		mNeedQuitWhenFinish = true;
		initView();
		initEvent();
	}

	private void initView() {
		mRechargeButton = (Button) findViewById(MResource.getIdByName(getApplication(),"id","recharge"));
		showBackBtn();
	}

	private void initEvent() {
		mRechargeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED
				// and no data, unlike the back key.
				finish();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true after finish consumes the key; other keys, or back with the flag off, go
		// to the base handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, returnIntent);
			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
