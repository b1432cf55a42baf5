package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

/**
 * China Unicom quick pay: charged to the Unicom phone bill.
 */
public class i91PayChooseMoneyUnicomQuickActivity extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "unicomquick";
	}

	@Override
	protected String getPayType() {
		return "联通快捷支付";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_unicom_quick";
	}

	@Override
	protected void doPayAction() {
		// Nothing is sent when the config has no channel of this name.
		PayConfigs.Channel channel = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
		if (channel != null) {
			doRequest(channel.PayType, channel.PayId);
		}
	}
}
