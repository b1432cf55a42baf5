/*
 * Sets a loaded recommendation image as the background of the icon view captured when the row
 * requested it. A null drawable leaves the background that the adapter cleared.
 */
package com.pelnevex.book.home;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.image.PullListener;

final class RecommandImageCallback implements PullListener {
   final SlideRecommandAdapter adapter;
   private final ImageView imageView;

   RecommandImageCallback(SlideRecommandAdapter adapter, ImageView imageView) {
      this.adapter = adapter;
      this.imageView = imageView;
   }

   @Override
   public final void onPulled(int requestId, Drawable drawable, String url) {
      if(this.imageView != null && drawable != null) {
         this.imageView.setBackgroundDrawable(drawable);
      }

   }
}
