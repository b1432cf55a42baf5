/*
 * A header pull-to-refresh reruns loadPlugIns, which starts a new LoadPlugInThread. Scroll changes
 * are ignored.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.common.view.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
  final PlugInDownloadCenterActivity activity;

  RefreshListener(PlugInDownloadCenterActivity activity) {
	this.activity = activity;
  }

  @Override
  public final void onRefresh() {
		this.activity.loadPlugIns();
	}

	@Override
	public final void onScrollChanged(int scrollY) {
	}
}
