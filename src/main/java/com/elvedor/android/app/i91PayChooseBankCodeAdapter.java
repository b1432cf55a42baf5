/*
 * Binds bank rows supplied through IAdapterDataWrap to a ListView. getCount and getItem delegate
 * to that wrapper. getView fills each row from the ChoosePayTypeDataWrapper it gets back. Rows
 * with an empty ResKey get a flat grey header style with no icon or arrow. Other rows get their
 * named drawable icon, an arrow and a selector background. New rows are inflated and tagged with a
 * ChooseBankCodeViewWrapper, which recycled rows use to reach their children.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.MResource;
import com.elvedor.android.widget.IAdapterDataWrap;

public class i91PayChooseBankCodeAdapter extends BaseAdapter {

	private Context mContext = null;
	private Activity mActivity = null;
	private IAdapterDataWrap mAdapterDataWrap = null;
	/**
	 * Package-visible so that ChooseBankCodeViewWrapper can resolve view ids through it.
	 */
	Application mApplication = null;

	public i91PayChooseBankCodeAdapter(Context context, IAdapterDataWrap dataWrap, Application application) {
		mContext = context;
		mAdapterDataWrap = dataWrap;
		// The context must be an Activity, because getView takes its layout inflater from it.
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
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The data side reuses one wrapper, so its fields are copied into views here before any
		// later getData call.
		ChoosePayTypeDataWrapper data = mAdapterDataWrap.getData(position);

		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					MResource.getIdByName(mApplication, "layout", "i91pay_choose_bankcode_view_item"), null, false);
			TextView title = ((TextView) convertView.findViewById(MResource.getIdByName(mApplication, "id", "choose_banklist_title")));
			title.setText(data.Name);
			LinearLayout layout = (LinearLayout) convertView.findViewById(MResource.getIdByName(mApplication, "id",
					"choose_banklist_layout"));
			ImageView arrowView = ((ImageView) convertView.findViewById(MResource
					.getIdByName(mApplication, "id", "choose_banklist_arrow")));
			ImageView icon = ((ImageView) convertView.findViewById(MResource
					.getIdByName(mApplication, "id", "choose_banklist_item_icon")));
			if (TextUtils.equals(data.ResKey, "")) {
				icon.setVisibility(android.view.View.GONE);
				arrowView.setVisibility(android.view.View.GONE);
				layout.setBackgroundColor(Color.rgb(240, 240, 240));
				title.setTextColor(Color.BLACK);
			} else {
				icon.setImageResource(MResource.getIdByName(mApplication, "drawable", data.ResKey));
				layout.setBackgroundResource(MResource.getIdByName(mApplication, "drawable", "i91pay_preferential_item_selector"));
				icon.setVisibility(android.view.View.VISIBLE);
				arrowView.setVisibility(android.view.View.VISIBLE);
			}
			
			// The tag is created after the first bind, and its getters look the same children up
			// again on later binds.
			convertView.setTag(new ChooseBankCodeViewWrapper(this, mActivity, convertView));
		} else {
			ChooseBankCodeViewWrapper wrapper = (ChooseBankCodeViewWrapper) convertView.getTag();
			wrapper.getTitle().setText(data.Name);
			// Recycled rows are restyled on every bind, because the view may last have shown the
			// other kind of row.
			if (TextUtils.equals(data.ResKey, "")) {
				wrapper.getImage().setVisibility(android.view.View.GONE);
				wrapper.getArrow().setVisibility(android.view.View.GONE);
				wrapper.getLayout().setBackgroundColor(Color.rgb(240, 240, 240));
				wrapper.getTitle().setTextColor(Color.BLACK);
			} else {
				wrapper.getImage().setImageResource(MResource.getIdByName(mApplication, "drawable", data.ResKey));
				wrapper.getImage().setVisibility(android.view.View.VISIBLE);
				wrapper.getArrow().setVisibility(android.view.View.VISIBLE);
				wrapper.getLayout().setBackgroundResource(
						MResource.getIdByName(mApplication, "drawable", "i91pay_preferential_item_selector"));
				// A recycled row that last showed a header has a black title, so card rows set
				// their colour back here.
				wrapper.getTitle().setTextColor(Color.rgb(77, 85, 108));
			}

		}
		return convertView;
	}
}
