/*
 * Shows the phone-payment layout with a fixed title and a back button.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.widget.TextView;

import com.elvedor.android.util.MResource;

public class i91PayCenterNopwdPayChooseOtherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_pay_center_phone"));
		initView();
	}

	private void initView() {
		TextView titleTextView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "title_textview"));
		// This overload takes a string resource id and shows that string.
		titleTextView.setText(MResource.getIdByName(getApplication(), "string", "i91pay_nopwd_choose_other_account_title"));

		showBackBtn();
	}
}
