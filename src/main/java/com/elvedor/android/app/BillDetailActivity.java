/*
 * Shows one bill's details, taken from the serializable "billData" intent extra, in a fixed set of
 * text views. onCreate must call initData before initView, because the view setup reads mBillData.
 * Without the extra the labels keep their layout defaults, but the back button and title are still
 * set.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.util.Utils;

public class BillDetailActivity extends BaseActivity {

	/**
	 * Null when the intent carries no billData extra.
	 */
	BillData mBillData;

	TextView mBillAppName;

	TextView mBillMoney;

	TextView mBillId;

	TextView mOrderStartTime;
	TextView mOrderCooperatorTime;
	TextView mMerchandiseName;
	TextView mOrderStatus;
	View mCooperateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);

		initData();
		initView();
	}

	private void initData() {
		mBillData = (BillData) getIntent().getSerializableExtra("billData");
	}

	private void initView() {
		mBillAppName = (TextView) findViewById(R.id.bill_appname);
		mBillMoney = (TextView) findViewById(R.id.bill_money);
		mBillId = (TextView) findViewById(R.id.bill_id);
		mOrderStartTime = (TextView) findViewById(R.id.bill_start_time);
		mOrderCooperatorTime = (TextView) findViewById(R.id.bill_cooperate_time);
		mMerchandiseName = (TextView) findViewById(R.id.bill_product_name);
		mOrderStatus = (TextView) findViewById(R.id.bill_status);
		mCooperateView = findViewById(R.id.cooperate_time_view);

		if (mBillData != null) {
			mBillAppName.setText(mBillData.AppName);
			// Two decimals followed by the unit string, so 12.5 becomes "12.50" plus the unit.
			mBillMoney.setText(String.format("%.2f%s",
					mBillData.OrderMoney,
					getString(R.string.sys_money_unit)));
			mBillId.setText(String.valueOf(mBillData.OrderSerial));
			mOrderStartTime.setText(Utils.getTime(
					mBillData.StartDateTime,
					this));
			// The whole cooperation-time row is hidden when the bill has no such time, rather than
			// showing an empty label.
			if (TextUtils.isEmpty(mBillData.CooperatorDateTime)) {
				mCooperateView.setVisibility(View.GONE);
			} else {
				mCooperateView.setVisibility(View.VISIBLE);
				mOrderCooperatorTime.setText(Utils.getTime(
						mBillData.CooperatorDateTime,
						this));
			}
			mMerchandiseName.setText(mBillData.MerchandiseName);
			// Any non-zero OrderStatus counts as success; only 0 shows the fail text and colour.
			mOrderStatus.setText(mBillData.OrderStatus != 0 ? R.string.bill_success : R.string.bill_fail);
			mOrderStatus
					.setTextColor(getResources().getColor(mBillData.OrderStatus != 0 ? R.color.bill_status_success : R.color.bill_status_fail));

		}
		showBackBtn();
		setTitle(getString(R.string.bill_details));
	}

}
