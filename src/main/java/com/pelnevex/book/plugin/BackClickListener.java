/*
 * Closes the plug-in download center when the back button is tapped, by calling finish on the
 * activity.
 */
package com.pelnevex.book.plugin;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final PlugInDownloadCenterActivity activity;

  BackClickListener(PlugInDownloadCenterActivity activity) {
	this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	this.activity.finish();
  }
}
