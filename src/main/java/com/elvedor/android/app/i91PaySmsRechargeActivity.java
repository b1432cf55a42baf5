package com.elvedor.android.app;

import android.content.Intent;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

import java.util.ArrayList;

/**
 * Pays by the phone bill: after the amount the SMS screen takes the phone number and operator.
 * Opened with "JumpUnicomShop", it pays through the China Unicom reading shop instead.
 */
public class i91PaySmsRechargeActivity extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "sms";
	}

	@Override
	protected String getPayType() {
		return getIntent().getBooleanExtra("JumpUnicomShop", false) ? "联通沃阅读" : "话费充值";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_sms_pay_title";
	}

	@Override
	protected void doPayAction() {
		if (getIntent().getBooleanExtra("JumpUnicomShop", false)) {
			PayConfigs.Channel unicom = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
			if (unicom != null) {
				doRequest(unicom.PayType, unicom.PayId);
			}
			return;
		}
		i91PayOrderInfo order = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		Intent intent = new Intent(this, i91PayCenterSmsPayInputActivity.class);
		intent.putExtra("payordernumber", UserInfo.getInstance().RechargeFlag ? UserInfo.getInstance().mUserName
				: order.CooperatorOrderSerial);
		intent.putExtra("paymoney", getPayMoney());
		intent.putExtra("paymerchandise", order.MerchandiseName);
		intent.putExtra("paymerchandiseid", order.MerchandiseID);
		ArrayList<PayConfigs.Category> categories = new ArrayList<PayConfigs.Category>();
		PayConfigs.Channel panda = PayConfigReader.getInstance().getChannelListByName("熊猫币");
		if (panda != null) {
			categories.addAll(panda.mlCategoryList);
		}
		intent.putExtra("payphoneoperators", categories);
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		startActivityForResult(intent, 1000);
	}
}
