/*
 * Renders plugin center rows from the list given to setItems, filling the thumbnail, the name, an
 * installed marker and an open-or-download label. Each row's tag is its PlugInData, which
 * PlugInCenterItemClickListener reads on tap.
 */
package com.pelnevex.book.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.util.ArrayList;

/**
 * 插件中心列表的Adapter
 */
public final class PlugInListAdapter extends BaseAdapter {

	private ArrayList<PlugInData> items;
	private Context context;
	
	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (position >= items.size()) {
			return null;
		}
		return items.get(position);
	}
	
	public PlugInListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * <b>方法功能描述</b>： 设置Adapter的数据项
	 * @param items 数据项
	 */
	public void setItems(ArrayList<PlugInData> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// setItems must have been called with a non-null list before the list view asks for a
		// count.
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
			convertView = inflater.inflate(R.layout.plugin_list_item, null);
		}
		// The view id is reset to the position on every bind, including for reused views.
		convertView.setId(position);
		PlugInData data = items.get(position);
		
		/*	缩略图	*/
		try {
			PlugInFileHelper.loadThumbnail(data, (ImageView)convertView.findViewById(R.id.item_thumbnail));
		} catch (Exception e) {
			// A thumbnail failure is only logged, so the rest of the row still binds.
			Logger.debug("try catch exception.");
		}
		
		/*	插件名称	*/
		((TextView)convertView.findViewById(R.id.item_name)).setText(data.getName());
		
		/*	使用状态	*/
		int type = items.get(position).getType();
		// Type 2 rows hide both the marker and the label. Types 1 and 3 show the marker only when
		// isUsed is set, as PlugInCenterLoadThread does, and label the row open or download to
		// match.
		switch (type) {
		case 2:
			convertView.findViewById(R.id.item_used).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.item_operation).setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 3:
			convertView.findViewById(R.id.item_used).setVisibility(data.isUsed() ? View.VISIBLE : View.INVISIBLE);
			convertView.findViewById(R.id.item_operation).setVisibility(View.VISIBLE);
			((TextView)convertView.findViewById(R.id.item_operation)).setText(data.isUsed() ? R.string.plugin_download_open : R.string.plugin_download);
			break;
		}
		convertView.setTag(data);
		return convertView;
	}
}
