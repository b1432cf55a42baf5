/*
 * Feeds a list or grid of pay amounts from an IAdapterDataWrap. Each new row view is inflated once
 * and tagged with a ChoosePayTypeViewWrapper, and every binding fills its texts and optional
 * bitmap from a ChoosePayTypeDataWrapper. mButtons keeps, by position, each row's LinearLayout so
 * selection can be set by position. setInitialSelectedItem clears that list and records a position
 * that getView selects once, when that row is bound. The context passed in must be an Activity
 * because the constructor casts it.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elvedor.android.util.MResource;
import com.elvedor.android.util.SkinChangeManager;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.IAdapterDataWrap;

import java.util.ArrayList;

public class i91PayChooseMoneyAdapter extends BaseAdapter
{
	private Context mContext = null;
	private Activity mActivity = null;
	private IAdapterDataWrap mAdapterDataWrap = null;
	Application mApplication = null;
	private ArrayList<LinearLayout> mButtons = null;
	/**
	 * -1 means no initial selection is pending.
	 */
	private int mInitialSelectedItem = -1;

	public i91PayChooseMoneyAdapter(Context context, IAdapterDataWrap wrap, Application application)
	{
		mContext = context;
		mAdapterDataWrap = wrap;
		mActivity = (Activity) mContext;
		mApplication = application;
		mButtons = new ArrayList<LinearLayout>();
	}

	public void setItemSelected(int position)
	{		
		// Out-of-range or null slots are ignored: position 5 with three recorded rows does
		// nothing.
		if( mButtons.size() >  position && mButtons.get(position) != null)
		{
			mButtons.get(position).setSelected(true);
		}
	}
	
	public void setOtherItemsUnSelected(int position)
	{		
		// Deselects every non-null recorded row, the one at position included.
		for(int i = 0; i < mButtons.size(); i++)
		{
			if (mButtons.get(i) != null)
			{
				mButtons.get(i).setSelected(false);
			}
		}
	}
	
	public void setInitialSelectedItem(int position)
	{	
		// Emptying the list makes rows register again through addBtns as they are bound.
		mButtons.clear();
		mInitialSelectedItem = position;
	}

	@Override
	public int getCount()
	{
		return mAdapterDataWrap.getCount();
	}

	@Override
	public Object getItem(int index)
	{
		return mAdapterDataWrap.getObject(index);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChoosePayTypeDataWrapper data = mAdapterDataWrap.getData(position);

		if (convertView == null)
		{
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					MResource.getIdByName(mApplication, "layout", "i91pay_choose_money_view_item"), null, false);

			ChoosePayTypeViewWrapper wrap = new ChoosePayTypeViewWrapper(this, mActivity, convertView);
			
			convertView.setTag(wrap);

			// Every new row gets a fixed height of 59 dp.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils
					.dipDimensionInteger(59));
			convertView.setLayoutParams(lp);
		}
		
		// Rows are recorded in mButtons only when bound with a parent.
		if(parent != null)
		{
			addBtns(convertView, position);	
		}

		ChoosePayTypeViewWrapper holder = (ChoosePayTypeViewWrapper) convertView.getTag();

		holder.getTitle().setText(data.Name);
		holder.getSubTitle().setText(data.Value);
		if (!TextUtils.isEmpty(data.Bottom))
		{
			holder.getBottom().setText(data.Bottom);
			holder.getBottom().setVisibility(View.VISIBLE);
		}
		else
		{
			holder.getBottom().setText("");
			holder.getBottom().setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.Left))
		{
			Bitmap bmp = Utils.getLeftTopBitmap(data.Left);
			holder.getLeft().setImageBitmap(bmp);
			holder.getLeft().setVisibility(View.VISIBLE);
		}
		else
		{
			holder.getLeft().setVisibility(View.GONE);
		}
		
		// addBtns has already recorded this row, so setItemSelected can find it. Resetting to -1
		// makes the selection happen once, not on every later rebind.
		if(mInitialSelectedItem >= 0 && position == mInitialSelectedItem)
		{
			setItemSelected(mInitialSelectedItem);	
			mInitialSelectedItem = -1;
		}

		SkinChangeManager.getInstance().onChangeSkin(mActivity,false);

		return convertView;
	}
	
	private void addBtns(View convertView, int position)
	{
		LinearLayout relalayout = (LinearLayout)convertView.findViewById(MResource.getIdByName(mApplication, "id", "choosemoney_gridview_item"));
		
		int cnt = mButtons.size();
		// Only an empty or null slot is filled, so an existing entry is kept even when the view is
		// recycled. With two recorded rows and position 4, nulls are added at 2 and 3, then the
		// layout goes in at 4.
		if( cnt == 0 || position >= cnt || mButtons.get(position) == null)
		{
			while (mButtons.size() < position)
			{
				mButtons.add(null);
			}
			if (position < mButtons.size())
			{
				mButtons.set(position, relalayout);
			}
			else
			{
				mButtons.add(relalayout);
			}
		}		
	}

}
