/*
 * A Handler on a given looper that holds one row and one target state. Any message it receives
 * applies that state through updateItemState, which lets worker threads update rows on the main
 * thread.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ItemStateHandler extends Handler {
  final PlugInDownloadCenterActivity activity;
  private final PlugInViewHolder item;
  private final int state;

  ItemStateHandler(PlugInDownloadCenterActivity activity, Looper looper, PlugInViewHolder item, int state) {
	super(looper);
	this.activity = activity;
	this.item = item;
	this.state = state;
  }

  @Override
  public final void handleMessage(Message message) {
	this.activity.updateItemState(this.item, this.state);
  }
}
