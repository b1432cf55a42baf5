/*
 * Sets up the base choose-money screen for the construction bank WAP channel. On pay, it looks up
 * that channel by its pay-type string and passes its PayType and PayId to the base class
 * doRequest; if no config matches, pressing pay does nothing.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs.Channel;

public class i91PayChooseMoneyConstructionBankActivity extends i91PayChooseMoneyActivtiy
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPayName()
	{
		return "jianhangwap";
	}

	@Override
	protected String getPayType()
	{
		return "建行WAP";
	}

	@Override
	protected String getTopTitle()
	{
		return "i91pay_construction_wap";
	}

	@Override
	protected void doPayAction()
	{
		PayConfigs.Channel jianhangChannel = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
		if (jianhangChannel != null)
		{
			gotoConstructionBank(jianhangChannel.PayType, jianhangChannel.PayId);
		}
	}

	private void gotoConstructionBank(int payType, int payId)
	{
		doRequest(payType, payId);
	}
}
