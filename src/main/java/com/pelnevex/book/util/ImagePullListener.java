/*
 * Receives the drawable fetched for one ImageView, shows it in that view, and asks the owning
 * helper to recheck the row's layout.
 */
package com.pelnevex.book.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.image.PullListener;

final class ImagePullListener implements PullListener {
    private final ImageView imageView;
    final ImageLoaderHelper owner;

    ImagePullListener(ImageLoaderHelper imageLoaderHelper, ImageView imageView) {
        this.owner = imageLoaderHelper;
        this.imageView = imageView;
    }

    @Override
    public final void onPulled(int resId, Drawable drawable, String imageUrl) {
        // Without a target view, the pulled drawable is dropped and no adjustment is scheduled.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(drawable);
            this.owner.scheduleAdjust();
        }
    }
}
