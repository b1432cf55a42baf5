package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RequestContent;

/**
 * The pay center opened on an order that comes with the intent ("requestContent").
 */
public class i91PayActivity extends i91PayCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Object content = getIntent().getSerializableExtra("requestContent");
		if (content instanceof RequestContent) {
			PayRequestManager.getInstance().createOrder((RequestContent) content, this, false);
		}
		super.onCreate(savedInstanceState);
	}
}
