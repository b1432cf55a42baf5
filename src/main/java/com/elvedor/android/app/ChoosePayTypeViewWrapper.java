/*
 * Wraps one inflated grid-item view and finds its title, subtitle, left image and bottom text
 * children only on first request, caching each so a recycled row skips repeated findViewById
 * calls. Each id is resolved by name through MResource using the adapter's mApplication, so that
 * field must be set before any getter runs.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedor.android.util.MResource;

public class ChoosePayTypeViewWrapper
{
	
	View mBaseView = null;
	Context mContext = null;
	final i91PayChooseMoneyAdapter mAdapter;

	/**
	 * Fields are cleared and then assigned; the child views start null and are filled later by the
	 * getters.
	 */
	public ChoosePayTypeViewWrapper(i91PayChooseMoneyAdapter adapter, Context context, View base)
	{
		mAdapter = adapter;
		mBaseView = null;
		mContext = null;
		
		mTitle = null;
		mSubTitle = null;
		mLeft = null;
		mBottom = null;
		
		mContext = context;
		mBaseView = base;
	}

	TextView mTitle = null;
	TextView mSubTitle = null;
	ImageView mLeft = null;
	TextView mBottom = null;

	public TextView getTitle()
	{
		// If the layout has no view with this id, findViewById gives null, nothing is cached, and
		// the lookup repeats on the next call.
		if (mTitle == null)
		{
			mTitle = (TextView) this.mBaseView.findViewById(MResource.getIdByName(mAdapter.mApplication, "id",
					"choosemoney_gridview_item_title"));
		}
		return mTitle;
	}
	
	public TextView getSubTitle()
	{
		if (mSubTitle == null)
		{
			mSubTitle = (TextView) this.mBaseView.findViewById(MResource.getIdByName(mAdapter.mApplication, "id",
					"choosemoney_gridview_item_subtitle"));
		}
		return mSubTitle;
	}
	
	public ImageView getLeft()
	{
		if (mLeft == null)
		{
			mLeft = (ImageView) this.mBaseView.findViewById(MResource.getIdByName(mAdapter.mApplication, "id",
					"choosemoney_gridview_item_left"));
		}
		return mLeft;
	}

	public TextView getBottom()
	{
		if (mBottom == null)
		{
			mBottom = (TextView) this.mBaseView.findViewById(MResource.getIdByName(mAdapter.mApplication, "id", "choosemoney_gridview_item_bottom"));
		}
		return mBottom;
	}

}
