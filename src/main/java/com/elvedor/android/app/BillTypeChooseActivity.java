/*
 * Lets the user choose a bill type, outlay (0) or income (1), and hands the choice back to the
 * caller. onCreate reads the starting type from the "billType" extra into mBillType. initView then
 * uses that value to set the title and the tick marks, and initEvent wires up the rows. Picking a
 * row writes the new type into the launching intent under the same key and finishes with
 * RESULT_OK. Cancel, or a tap on the title, finishes without calling setResult.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class BillTypeChooseActivity extends BaseActivity{
	/**
	 * Both the title and the tick code read this value; any value other than 0 or 1 shows the
	 * income tick and leaves the title unset.
	 */
	int mBillType; //0-支出; 1-收入
	private View mIncomeTickView; //收入的tick
	private View mOutlayTickView; //支出的tick
	
	private Drawable mTitleDownDrawable = null;
	private Drawable mTitleUpDrawable = null;
	/**
	 * Tapping the title closes the screen, the same as the cancel row.
	 */
	private OnClickListener mTitleClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.i91pay_activity_bill_type_choose);
		
		// getData has to run before initView, because updateTitle and updateTickShow both read
		// mBillType.
		getData();
		initView();
		initEvent();
		
	}
	
	private void getData()
	{
		mBillType = getIntent().getIntExtra("billType", 0);
	}
	
	private void initView()
	{
		mIncomeTickView = findViewById(R.id.income_tick_view);
		mOutlayTickView = findViewById(R.id.outlay_tick_view);
		
		initTitle();
		
		updateTickShow();
		
	}
	
	private void initEvent()
	{
		
		findViewById(R.id.income_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mBillType = 1;
				updateTickShow();
				// The launching intent is reused, so any other extras it carried go back to the
				// caller alongside the updated "billType".
				Intent intent = getIntent(); 
				intent.putExtra("billType", mBillType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		findViewById(R.id.outlay_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mBillType = 0;
				updateTickShow();
				Intent intent = getIntent(); 
				intent.putExtra("billType", mBillType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		findViewById(R.id.cancel_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	
	private void initTitle()
	{
		getTitleTextView();
		// Each drawable is loaded only once, and its bounds are set to its minimum size, because
		// setCompoundDrawables draws with whatever bounds the drawable already has.
		if(mTitleDownDrawable == null)
		{
			mTitleDownDrawable = getResources().getDrawable(R.drawable.i91pay_title_down_btn);
			mTitleDownDrawable.setBounds(0, 0, mTitleDownDrawable.getMinimumWidth(), mTitleDownDrawable.getMinimumHeight());
		}
		if(mTitleUpDrawable == null)
		{
			mTitleUpDrawable = getResources().getDrawable(R.drawable.i91pay_title_up_btn);
			mTitleUpDrawable.setBounds(0, 0, mTitleUpDrawable.getMinimumWidth(), mTitleUpDrawable.getMinimumHeight());
		}
		// The title is decorated only when a title view exists; it gets the up arrow and the
		// closing click.
		if(mTitleTextView !=  null)
		{
			mTitleTextView.setCompoundDrawables(null, null, mTitleUpDrawable, null);
			mTitleTextView.setOnClickListener(mTitleClickListener);
			updateTitle();
		}
	}

	
	private void updateTitle()
	{
		switch(mBillType)
		{
		case 0:
			{
				setTitle(getString(R.string.i91pay_bill_outlay));
				break;
			}
		case 1:
			{
				setTitle(getString(R.string.i91pay_bill_income));
				break;
			}
		}
	}

	
	/**
	 * Exactly one tick is visible at a time: 0 shows the outlay tick, and any other value shows
	 * the income tick.
	 */
	final void updateTickShow()
	{
		if(mBillType == 0)
		{
			mOutlayTickView.setVisibility(View.VISIBLE);
			mIncomeTickView.setVisibility(View.GONE);
		}
		else
		{
			mOutlayTickView.setVisibility(View.GONE);
			mIncomeTickView.setVisibility(View.VISIBLE);
		}
	}
	
}
