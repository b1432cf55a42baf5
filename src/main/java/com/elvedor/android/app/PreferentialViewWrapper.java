/*
 * Holds one row view and lazily finds its button area, title and content views by resource name,
 * caching each after its first lookup so recycled rows skip the search. The names must match those
 * the adapter binds in a freshly inflated row.
 */
package com.elvedor.android.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.MResource;

class PreferentialViewWrapper {
	
	final i91PayPreferentialCenterActivity activity;
	
	View mBase;
	LinearLayout mlayout = null;
	TextView mTitleView = null;
	TextView mContentView = null;

	public PreferentialViewWrapper(
			i91PayPreferentialCenterActivity activity,View base) {
		super();
		this.activity = activity;
		mBase = base;
	}
	
	public LinearLayout getLayout(){
		// Null only until the first successful lookup; a lookup that returns null is tried again
		// on the next call.
		if(mlayout == null){
			mlayout = (LinearLayout) mBase.findViewById(MResource.getIdByName(
					activity.getApplication(), "id", "preferentialcenter_item_btn_layout"));
		}
		return mlayout;
	}
	
	public TextView getTitleView(){
		if(mTitleView == null){
			mTitleView = (TextView) mBase.findViewById(MResource.getIdByName(
					activity.getApplication(), "id", "preferentialcenter_item_title"));
		}
		return mTitleView;
	}
	
	public TextView getContentView(){
		if(mContentView == null){
			mContentView = (TextView) mBase.findViewById(MResource.getIdByName(
					activity.getApplication(), "id", "preferentialcenter_item_time"));
		}
		return mContentView;
	}
}
