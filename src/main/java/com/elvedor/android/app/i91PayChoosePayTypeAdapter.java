/*
 * Binds each payment-type entry from an IAdapterDataWrap to a list row, inflating the
 * i91pay_recharge_center_paytype layout found by name through MResource. A new row gets its title
 * and drawable set directly and gets a ChoosePayTypeViewWrapper stored as its tag. A recycled row
 * is refilled through that tag, whose getters look up each view once and cache it. The context
 * passed in must be an Activity, because it is cast for the layout inflater and the skin manager.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedor.android.util.MResource;
import com.elvedor.android.util.SkinChangeManager;
import com.elvedor.android.widget.IAdapterDataWrap;

/**
 * 支付方式
 */
public class i91PayChoosePayTypeAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private Activity mActivity = null;
	private IAdapterDataWrap mAdapterDataWrap = null;
	Application mApplication = null;
	
	public i91PayChoosePayTypeAdapter(Context context, IAdapterDataWrap dataWrap, Application application) {
		mContext = context;
		mAdapterDataWrap = dataWrap;
		// The cast throws ClassCastException unless context is an Activity; getView casts mContext
		// the same way for its inflater.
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row data is read as ChoosePayTypeDataWrapper: Name feeds the title, and ResKey is a
		// drawable name resolved to a resource id at run time.
		ChoosePayTypeDataWrapper dataWrapper = mAdapterDataWrap.getData(position);
		
		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(MResource.getIdByName(mApplication, "layout", "i91pay_recharge_center_paytype"), null, false);
			
			TextView textView = (TextView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "paytype_title"));
			textView.setText(dataWrapper.Name);

			ImageView imageView = (ImageView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "paytype_image"));
			imageView.setImageResource(MResource.getIdByName(mApplication, "drawable", dataWrapper.ResKey));

			// The recycled branch below casts this tag back, so every inflated row must carry one.
			convertView.setTag(new ChoosePayTypeViewWrapper(mActivity, convertView));
		} else {
			final ChoosePayTypeViewWrapper wrapper = (ChoosePayTypeViewWrapper) convertView.getTag();
			wrapper.getLabel().setText(dataWrapper.Name);
			wrapper.getImage().setImageResource(MResource.getIdByName(mApplication, "drawable", dataWrapper.ResKey));

			ImageView newFlag = (ImageView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "paytype_new"));
			// A false KeyFlag sets the paytype_new marker to GONE, so a recycled row does not keep
			// the marker of the item it showed before.
			if (dataWrapper.KeyFlag) {
				newFlag.setVisibility(View.VISIBLE);
			} else {
				newFlag.setVisibility(View.GONE);
			}
		}
		
		// Runs for every row, fresh or recycled, just before the view is returned.
		SkinChangeManager.getInstance().onChangeSkin(mActivity, false);
		
		return convertView;
	}
	
	public class ChoosePayTypeViewWrapper {
		TextView mTextView = null;
		ImageView mImageView = null;
		View mBaseView = null;
		Context mContext = null;
		
		public ChoosePayTypeViewWrapper(Context context, View baseView) {
			mContext = context;
			mBaseView = baseView;
		}
		
		public TextView getLabel() {
			// The TextView is found by id on the first call and cached, so later rebinds of this
			// row skip the lookup.
			if (mTextView == null) {
				mTextView = (TextView) mBaseView.findViewById(MResource.getIdByName(mApplication, "id", "paytype_title"));
			}
			return mTextView;
		}
		
		public ImageView getImage() {
			if (mImageView == null) {
				mImageView = (ImageView) mBaseView.findViewById(MResource.getIdByName(mApplication, "id", "paytype_image"));
			}
			return mImageView;
		}
	}

}
