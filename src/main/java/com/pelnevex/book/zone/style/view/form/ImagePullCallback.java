/*
 * Handles a finished image pull for a comment form's avatar. When the result is a non-empty
 * BitmapDrawable, the bitmap is scaled to a 53dp square and given 10dp rounded corners. It is then
 * applied to the image view together with the default avatar drawable. The rounded drawable is
 * also reported to the form view's styleDrawableObserver under the image URL, when both exist.
 * Other drawables are ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.util.ViewUtils;

final class ImagePullCallback implements PullListener {
    final StyleCommentFormView view;
    private final ImageView imageView;
    private final String imageUrl;

    ImagePullCallback(StyleCommentFormView formView, ImageView imageView, String imageUrl) {
        this.view = formView;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onPulled(int status, Drawable drawable, String key) {
        if (!BitmapUtils.isDrawableEmpty(drawable) && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            int size = ViewUtils.dpToPx(53f);
            // Scales both sides to the same size, so a non-square source is stretched rather than
            // cropped.
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            bitmap = BitmapUtils.roundBitmap(bitmap, ViewUtils.dpToPx(10f));
            FileBitmapDrawable roundDrawable = new FileBitmapDrawable(bitmap);
            ViewUtils.applyDrawable(imageView, view.getResources().getDrawable(R.drawable.account_default_avatar), roundDrawable);

            // Reports under the URL given at construction, not the key passed to onPulled.
            if (view.styleDrawableObserver != null && !TextUtils.isEmpty(imageUrl)) {
                view.styleDrawableObserver.onDrawableReady(imageUrl, roundDrawable);
            }
        }
    }
}
