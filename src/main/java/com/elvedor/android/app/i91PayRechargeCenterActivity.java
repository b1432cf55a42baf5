package com.elvedor.android.app;

import android.os.Bundle;

/**充值中心页面*/
public class i91PayRechargeCenterActivity extends i91PayCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	private void initView() {
	}
	@Override
	protected void onPreResume() {
		super.onPreResume();
		// The flag is cleared both before and after the resume steps, so it is false once the
		// screen is visible.
		UserInfo.getInstance().RechargeFlag = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UserInfo.getInstance().RechargeFlag = false;
	}
}
