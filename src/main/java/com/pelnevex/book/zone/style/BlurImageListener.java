/*
 * Receives the cover drawable once it is ready, shrinks it to the size CoverBlurHelper chose and
 * starts a BlurTask on the shrunken bitmap; a null drawable starts nothing.
 */
package com.pelnevex.book.zone.style;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.style.view.DrawableCallback;

final class BlurImageListener implements DrawableCallback {

    final CoverBlurHelper helper;
    private final int width;
    private final int height;

    BlurImageListener(CoverBlurHelper helper, int w, int h) {
        this.helper = helper;
        width = w;
        height = h;
    }

    @Override
    public final void onDrawableReady(Drawable drawable) {
        if (drawable != null) {
            final Bitmap srcBitmap = BitmapUtils.toBitmap(drawable);
            // BlurTask takes this scaled copy and recycles it in onPostExecute.
            final Bitmap sclBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, true);

            BlurTask dissolveTask = new BlurTask(this, sclBitmap);
            dissolveTask.execute();
        }
    }
}
