/*
 * Opens a screen for a tapped plugin center row, chosen by the plugin type stored in the row
 * view's tag.
 */
package com.pelnevex.book.plugin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.setting.color.TypefaceActivity;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

/**
 * 插件中心的列表项点击事件
 */
final class PlugInCenterItemClickListener implements AdapterView.OnItemClickListener {

	final PlugInCenterActivity activity;
	
	PlugInCenterItemClickListener(PlugInCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is the PlugInData that PlugInListAdapter.getView attaches to every row.
		PlugInData item = (PlugInData)view.getTag();
		int type = item.getType();
		// Types other than 1, 2 and 3 match no case and do nothing.
		switch (type) {
		case 1:		//	PDF插件
		case 3:		//	听书插件
			Intent intent = new Intent(activity, PlugInDetailActivity.class);
			intent.putExtra("data", item);
			intent.putExtra("install_at_once", false);
			intent.putExtra("need_get_info", false);
			// Types 1 and 3 open the detail page with the item, with both install-at-once and
			// info-fetching turned off; request code 2000 marks the returned result.
			activity.startActivityForResult(intent, 2000);
			break;
		case 2:		//	字体包
			Intent font = new Intent(activity, TypefaceActivity.class);
			font.putExtra("need_show_wifibtn", false);
			font.putExtra("need_finish_at_once", false);
			activity.startActivity(font);
			break;
		}
	}
}
