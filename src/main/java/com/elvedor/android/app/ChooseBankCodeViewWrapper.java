/*
 * Wraps one row view of the bank list and finds its title, icon, arrow and container children on
 * first use. Each child is cached so that rebinding a recycled row in
 * i91PayChooseBankCodeAdapter.getView skips repeated lookups. Ids are resolved by name through
 * MResource with the adapter's mApplication, so that must be set before any getter runs.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.MResource;

public class ChooseBankCodeViewWrapper {
	
	final i91PayChooseBankCodeAdapter adapter;
	TextView mTextView = null;
	ImageView mImageView = null;
	ImageView mArrowView = null;
	
	LinearLayout mLayout = null;
	View mBaseView = null;
	Context mContext = null;

	public ChooseBankCodeViewWrapper(i91PayChooseBankCodeAdapter parent, Context context, View baseView) {
		adapter = parent;
		mContext = context;
		mBaseView = baseView;
	}

	public TextView getTitle() {
		// The first call searches mBaseView and later calls return the cached view. If
		// findViewById returns null, the field stays null and the lookup repeats on the next call.
		if (mTextView == null) {
			mTextView = (TextView) mBaseView.findViewById(MResource.getIdByName(adapter.mApplication, "id", "choose_banklist_title"));
		}
		return mTextView;
	}

	public ImageView getImage() {
		if (mImageView == null) {
			mImageView = (ImageView) mBaseView.findViewById(MResource.getIdByName(adapter.mApplication, "id", "choose_banklist_item_icon"));
		}
		return mImageView;
	}

	public ImageView getArrow() {
		if (mArrowView == null) {
			mArrowView = (ImageView) mBaseView.findViewById(MResource.getIdByName(adapter.mApplication, "id", "choose_banklist_arrow"));
		}
		return mArrowView;
	}

	public LinearLayout getLayout() {
		if (mLayout == null) {
			mLayout = (LinearLayout) mBaseView.findViewById(MResource.getIdByName(adapter.mApplication, "id", "choose_banklist_layout"));
		}
		return mLayout;
	}
}
