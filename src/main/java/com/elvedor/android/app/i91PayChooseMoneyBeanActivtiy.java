/*
 * Sets up the base choose-money screen for the "91豆" channel. It supplies the names, builds the
 * offered amounts from the account balance, and on pay opens the no-password pay activity with the
 * chosen amount.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.PayConfigs.AmountLimit;
import com.elvedor.android.util.PayConfigs.Channel;

public class i91PayChooseMoneyBeanActivtiy extends i91PayChooseMoneyActivtiy
{
	
	private PayConfigs.Channel mConfigChannel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPayName()
	{
		return "bean";
	}

	@Override
	protected String getPayType()
	{
		return "91豆";
	}

	@Override
	protected String getTopTitle()
	{
		return "i91pay_91bean";
	}

	@Override
	protected PayConfigs.Channel getPayChannel()
	{
		String  name = getPayType();
		PayConfigs.Channel config = null;
		if (name != null)
		{
			config = PayConfigReader.getInstance().getPayChannelItemByName(name);
			double totalMoney = UserInfo.getInstance().mAccountTotalMoney;
			// A new Channel is built and filled field by field, so the filtering below leaves the
			// reader's own config and its AmountLimits list untouched.
			if( totalMoney > 1 && config != null)
			{
				mConfigChannel = null;
				PayConfigs configs = new PayConfigs();
				mConfigChannel = new PayConfigs.Channel(configs);
				mConfigChannel.Name = config.Name;
				mConfigChannel.Descript = config.Descript;
				mConfigChannel.PayType = config.PayType;
				mConfigChannel.PayId =  config.PayId;
				mConfigChannel.ViewType = config.ViewType;
				mConfigChannel.ResKey = config.ResKey;
				mConfigChannel.AmountLimits.clear();
				// keep only the amounts the account balance covers, then offer the whole balance
				for(int i = 0; i < config.AmountLimits.size(); i++)
				{
					if(config.AmountLimits.get(i).Value > totalMoney) continue;
					mConfigChannel.AmountLimits.add(config.AmountLimits.get(i));		
				}
				
				PayConfigs.AmountLimit limit = new PayConfigs.AmountLimit(configs);
				// The cast drops the fraction. With limits 10, 50, 100 and a balance of 60.5, the
				// list becomes 10, 50, 60.
				limit.Value = (int) UserInfo.getInstance().mAccountTotalMoney;
				
				mConfigChannel.AmountLimits.add(limit);
				return mConfigChannel;
			}
			// With no config, or a balance of 1 or less, the reader's channel is returned
			// unfiltered.
			return config;
		}
		return config;
	}

	@Override
	protected void doPayAction()
	{
		PayConfigs.Channel bean = PayConfigReader.getInstance().getPayChannelItemByName("91豆");
		if (bean != null)
		{
			// Proceeds only when the reader has this channel configured.
			gotoNopwdPay();
		}
	}

	private void gotoNopwdPay()
	{
		Intent intent = new Intent(this, i91PayCenterNopwdPayActivity.class);
		intent.putExtra("paymoney", getPayMoney());
		intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
		// Passes the chosen amount and the quit flag from the base class.
		startActivityForResult(intent, 1000);
	}

}
