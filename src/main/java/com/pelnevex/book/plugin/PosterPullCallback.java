/*
 * Receives the result of an asynchronous poster load and applies it to the ImageView captured at
 * request time. An invalid drawable clears the image instead of leaving the old one.
 */
package com.pelnevex.book.plugin;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class PosterPullCallback implements PullListener {
  final PlugInAdapter adapter;
  private final ImageView imageView;

  PosterPullCallback(PlugInAdapter adapter, ImageView imageView) {
	this.adapter = adapter;
	this.imageView = imageView;
  }

  @Override
  public final void onPulled(int code, Drawable drawable, String url) {
	// BitmapUtils.isInvalid applies the same validity test the adapter uses on cached drawables.
	if(!BitmapUtils.isInvalid(drawable)) {
	  this.imageView.setImageDrawable(drawable);
	} else {
	  this.imageView.setImageDrawable(null);
	}

  }
}
