/*
 * Puts an image into an ImageView, either straight from a drawable loader's cache or through a
 * background fetch. After each image is set, it asks its LayoutHandler to reweigh the row's text
 * once layout settles. LayoutHandler reads the layout, text and margin views held here when it
 * builds each WeightLayoutListener.
 */
package com.pelnevex.book.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.DrawableLoader;

public final class ImageLoaderHelper {
    LinearLayout layout;
    TextView textView;
    View marginView;
    /**
     * The handler is created along with the helper, so scheduleAdjust posts to the thread that
     * constructed the helper.
     */
    private Handler handler = new LayoutHandler(this);

    public ImageLoaderHelper(LinearLayout lineLayout, TextView tvPricing, View vMargin) {
        this.layout = lineLayout;
        this.textView = tvPricing;
        this.marginView = vMargin;
    }

    public final void scheduleAdjust() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1000);
        }
    }

    public final void loadImage(DrawableLoader loader, ImageView imageView, String url) {
        // Nothing happens when the view or the loader is null or the url is empty.
        if (imageView != null && loader != null && !TextUtils.isEmpty(url)) {
            Drawable drawable = loader.getDrawableFromCache(null, url);
            // A missing or unusable cached drawable starts a fetch instead. The fetch's listener
            // later sets the image and schedules the adjustment itself.
            if (BitmapUtils.isInvalid(drawable)) {
                loader.submitTask(-1, null, url, 0, new ImagePullListener(this, imageView));
            } else {
                imageView.setImageDrawable(drawable);
                scheduleAdjust();
            }
        }
    }
}
