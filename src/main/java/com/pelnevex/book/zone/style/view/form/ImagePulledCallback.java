/*
 * Image pull listener that puts a pulled drawable into the held image view. The update is skipped
 * when the view is missing or BitmapUtils rejects the drawable as invalid, so the view keeps its
 * previous image. The flag and url are not used.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class ImagePulledCallback implements PullListener {

    final MockTabFlowerEggFormView owner;

    private final ImageView imageView;

    ImagePulledCallback(MockTabFlowerEggFormView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onPulled(int flag, Drawable drawable, String url) {
        if (null != imageView && !BitmapUtils.isInvalidDrawable(drawable)) {
            imageView.setImageDrawable(drawable);
        }
    }
}
