/*
 * Blurs the scaled cover bitmap on a background thread and, back on the main thread, shows the
 * result as the cover view's background with a fade-in. Out-of-memory errors in either step are
 * logged and leave the cover unchanged. The result is shown only while the cover view has no tag
 * and a context exists; the view is then tagged, so a later task leaves an existing blurred
 * background alone.
 */
package com.pelnevex.book.zone.style;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.pelnevex.book.util.ImageBlur;
import com.pelnevex.booklib.log.Logger;

final class BlurTask extends AsyncTask<Void, Void, Bitmap> {

    final BlurImageListener imageListener;
    private final Bitmap bitmap;

    BlurTask(BlurImageListener listener, Bitmap bitmap) {
        imageListener = listener;
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return blur();
    }

    @Override
    protected void onPostExecute(Bitmap blurBitmap) {
        final CoverBlurHelper helper = imageListener.helper;

        try {
            if (blurBitmap != null && helper.coverView != null) {
                if (helper.coverView.getTag() == null && helper.context != null) {
                    // An RGB_565 copy without alpha is kept in helper.blurBitmap and drawn, while
                    // the original blurred bitmap goes to CoverFadeListener.
                    helper.blurBitmap = blurBitmap.copy(Bitmap.Config.RGB_565, false);
                    BitmapDrawable bd = new BitmapDrawable(helper.context.getResources(), helper.blurBitmap);
                    helper.coverView.setVisibility(View.VISIBLE);
                    helper.coverView.setBackground(bd);
                    helper.coverView.setTag("create");

                    // Fades from fully transparent to 0.63 opacity (1 - 0.37) over 500 ms, and
                    // fillAfter keeps that final opacity.
                    AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f - 0.37f);
                    alphaAnim.setDuration(500);
                    alphaAnim.setAnimationListener(new CoverFadeListener(helper, blurBitmap));
                    alphaAnim.setFillAfter(true);
                    helper.coverView.startAnimation(alphaAnim);
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
        // Runs even after an error; false keeps helper.blurBitmap alive because it backs the
        // displayed background.
        helper.recycleBitmaps(bitmap, false);
    }

    private Bitmap blur() {
        Bitmap blurBitmap = null;
        try {
            ImageBlur.getInstance();
            blurBitmap = ImageBlur.blur(bitmap, 60);
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
        return blurBitmap;
    }
}
