/*
 * Binds each entry of an IAdapterDataWrap to a personal-center list row that shows the entry's
 * Name and a visible arrow. New rows are inflated from the i91pay_presonal_center_item layout,
 * found by name through MResource, and tagged with a PersonalCenterViewWrapper. Recycled rows are
 * refilled through that tag, whose getters find each view by id once and cache it. The context
 * must be an Activity, because it is cast for the inflater.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.MResource;
import com.elvedor.android.widget.IAdapterDataWrap;

public class i91PayPersonalCenterAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private Activity mActivity = null;
	private IAdapterDataWrap mAdapterDataWrap = null;
	Application mApplication = null;
	
	public i91PayPersonalCenterAdapter(Context context, IAdapterDataWrap dataWrap, Application application) {
		mContext = context;
		mAdapterDataWrap = dataWrap;
		mActivity = (Activity) context;
		mApplication = application;
	}

	@Override
	public int getCount() {
		return mAdapterDataWrap.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapterDataWrap.getObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the payment-type adapter, this one uses the row position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Entries are read as ChoosePayTypeDataWrapper, and only Name is used here.
		ChoosePayTypeDataWrapper dataWrapper = mAdapterDataWrap.getData(position);
		
		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(MResource.getIdByName(mApplication, "layout", "i91pay_presonal_center_item"), null, false);
			
			TextView textView = (TextView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "personalcenter_preferential_item"));
			textView.setText(dataWrapper.Name);

			ImageView imageView = (ImageView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "personalcenter_preferential_arrow"));
			// The arrow is set visible on both new and recycled rows.
			imageView.setVisibility(View.VISIBLE);

			// The recycled branch casts this tag back, so each inflated row must carry it.
			convertView.setTag(new PersonalCenterViewWrapper(mActivity, convertView));
		} else {
			final PersonalCenterViewWrapper wrapper = (PersonalCenterViewWrapper) convertView.getTag();
			wrapper.getTitle().setText(dataWrapper.Name);
			wrapper.getArrow().setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public class PersonalCenterViewWrapper {
		TextView mTextView = null;
		ImageView mArrowView = null;
		View mBaseView = null;
		LinearLayout mLayout = null;
		Context mContext = null;
		
		/**
		 * No views are looked up here; each getter resolves its id through the outer adapter's
		 * mApplication on its first call.
		 */
		public PersonalCenterViewWrapper(Context context, View baseView) {
			mContext = context;
			mBaseView = baseView;
		}
		
		public TextView getTitle() {
			if (mTextView == null) {
				mTextView = (TextView) mBaseView.findViewById(MResource.getIdByName(mApplication, "id", "personalcenter_preferential_item"));
			}
			return mTextView;
		}
		
		public ImageView getArrow() {
			if (mArrowView == null) {
				mArrowView = (ImageView) mBaseView.findViewById(MResource.getIdByName(mApplication, "id", "personalcenter_preferential_arrow"));
			}
			return mArrowView;
		}
		
		public LinearLayout getLayout() {
			if (mLayout == null) {
				mLayout = (LinearLayout) mBaseView.findViewById(MResource.getIdByName(mApplication, "id", "personalcenter_preferential_layout"));
			}
			return mLayout;
		}
		
	}

}
