package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.util.MResource;
import com.elvedor.android.widget.IAdapterDataWrap;

/**
 * The pay app's first tab: the account's name and balance, and the ways on (recharge, offers).
 */
public class i91PayPersonalCenterActivity extends BaseActivity implements IAdapterDataWrap {

	/**
	 * Set to have the next onResume show the account anew.
	 */
	public static boolean mDataCleared = false;

	private static final String[] ITEMS = { "i91pay_recharge_title", "i91pay_preferential_title" };

	private final ChoosePayTypeDataWrapper mDataWrapper = new ChoosePayTypeDataWrapper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "i91pay_presonal_center"));
		ListView list = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "personalcenter_list"));
		list.setAdapter(new i91PayPersonalCenterAdapter(this, this, getApplication()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(i91PayPersonalCenterActivity.this, i91PayRechargeCenterActivity.class);
					intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
					startActivity(intent);
				} else {
					startActivity(new Intent(i91PayPersonalCenterActivity.this, i91PayPreferentialCenterActivity.class));
				}
			}
		});
		setTitle(getString(R.string.pay91_tab_pay));
		showAccount();
		mDataCleared = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDataCleared) {
			showAccount();
			mDataCleared = false;
		}
	}

	private void showAccount() {
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "personalcenter_username")))
				.setText(UserInfo.getInstance().mUserName);
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "personalcenter_balance")))
				.setText(String.format("%.2f", UserInfo.getInstance().mAccountTotalMoney));
	}

	@Override
	public int getCount() {
		return ITEMS.length;
	}

	@Override
	public ChoosePayTypeDataWrapper getData(int position) {
		mDataWrapper.Name = getString(MResource.getIdByName(getApplication(), "string", ITEMS[position]));
		return mDataWrapper;
	}

	@Override
	public Object getObject(int position) {
		return ITEMS[position];
	}
}
