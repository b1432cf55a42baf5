package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedor.android.systembar.SystemBarHelper;
import com.elvedor.android.util.MResource;

/**
 * Pays by SMS: shows the text the server asked for ("paysendmessage") and its number
 * ("paysmsreceiver"), and opens the messaging app on them; the operator bills the phone and the
 * pay server learns of it from there.
 */
public class i91PayCenterSmsPayActivity extends BaseActivity {

	private String mReceiver;
	private String mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_pay_center_sms"));
		SystemBarHelper.setSystemBarTransparent(this);
		SystemBarHelper.adjustTopHeight(findViewById(MResource.getIdByName(getApplication(), "id", "topbar")));
		Intent intent = getIntent();
		mReceiver = intent.getStringExtra("paysmsreceiver");
		mMessage = intent.getStringExtra("paysendmessage");
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "smspay_paymoney")))
				.setText(intent.getStringExtra("paymoney"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "smspay_receiver"))).setText(mReceiver);
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "smspay_message"))).setText(mMessage);
		setTitle(getString(MResource.getIdByName(getApplication(), "string", "i91pay_sms_pay_title")));
		showBackBtn();
		Button send = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "smspay_send_btn"));
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
	}

	final void sendSms() {
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mReceiver));
		sms.putExtra("sms_body", mMessage);
		if (sms.resolveActivity(getPackageManager()) != null) {
			startActivity(sms);
		}
		Intent result = new Intent(this, SmsRechargeResultActivity.class);
		startActivityForResult(result, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = data == null ? new Intent() : data;
		intent.putExtra("needQuitOrNot", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
