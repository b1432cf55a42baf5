/*
 * Reacts to a tap on a row of the bank list by storing the tapped BankItem in the activity's
 * mBankItem. Unless the row is a header, it also copies the item's Bank_Code into mBankCode and
 * starts one-click pay.
 */
package com.elvedor.android.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.elvedor.android.channel.oneclick.OneClickBankConfig;
import com.elvedor.android.channel.oneclick.OneClickBankConfig.BankItem;

public class ChooseBankCodeOnItemClickListener implements AdapterView.OnItemClickListener {
	
	final i91PayChooseBankCodeActivity activity;
	
	public ChooseBankCodeOnItemClickListener(i91PayChooseBankCodeActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();

		activity.mBankItem = (OneClickBankConfig.BankItem) adapter.getItem(position);

		// Header rows built in splitListData have an empty ResKey, so tapping them only sets
		// mBankItem and sends no request.
		if (activity.mBankItem != null && !TextUtils.equals(activity.mBankItem.ResKey, "")) {
			// mBankCode must be set before gotoOneClickPay, because doRequest reads it.
			activity.mBankCode = activity.mBankItem.Bank_Code;
			activity.gotoOneClickPay();
		}
	}
}
