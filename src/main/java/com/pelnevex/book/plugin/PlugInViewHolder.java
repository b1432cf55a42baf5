/*
 * Holds the views and plug-in data for one list row, together with the adapter that owns it.
 */
package com.pelnevex.book.plugin;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

public final class PlugInViewHolder {
  final PlugInAdapter adapter;
  public PlugInData data;
  public ImageView posterView;
  public TextView nameView;
  public TextView remarkView;
  public ProgressBar progressBar;
  public TextView statusView;
  public int state;

  /**
   * Only the adapter is set here; the views, data and state keep their defaults until assigned.
   */
  public PlugInViewHolder(PlugInAdapter adapter) {
	super();
	this.adapter = adapter;
  }
}
