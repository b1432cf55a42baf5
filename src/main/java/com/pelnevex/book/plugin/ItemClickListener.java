/*
 * Turns a tap on a plug-in row into the action that fits the row's current state.
 */
package com.pelnevex.book.plugin;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
  final PlugInDownloadCenterActivity activity;

  ItemClickListener(PlugInDownloadCenterActivity activity) {
	this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The tap is ignored unless the row's tag is a PlugInViewHolder.
	if(view != null && view.getTag() != null && view.getTag() instanceof PlugInViewHolder) {
		PlugInViewHolder holder = (PlugInViewHolder)view.getTag();
		// State 0 (not started) starts a download, 1 or 2 (waiting or downloading) goes to
		// onDownloadingItemClick, and 3 (downloaded) installs. State 4 (installed) and any other
		// value do nothing.
		switch(holder.state) {
			case 0:
				PlugInDownloadCenterActivity.downloadPlugIn(this.activity, holder);
				break;
			case 1:
			case 2:
				PlugInDownloadCenterActivity.onDownloadingItemClick(this.activity, holder);
				break;
			case 3:
				PlugInDownloadCenterActivity.installPlugIn(this.activity, holder);
				break;
			default:
				break;
		}
	}
  }
}
