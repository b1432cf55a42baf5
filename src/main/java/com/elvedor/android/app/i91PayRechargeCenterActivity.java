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
		// The pay center clears the flag; here it is set before and after the resume steps, so
		// what is paid from this screen recharges the balance.
		UserInfo.getInstance().RechargeFlag = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UserInfo.getInstance().RechargeFlag = true;
	}
}
