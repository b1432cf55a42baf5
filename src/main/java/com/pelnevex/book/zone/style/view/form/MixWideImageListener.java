/*
 * Receives a pulled image for a mix form and scales it to a wide 71 x 53 dp bitmap. It applies
 * that bitmap with default_cover_wide as the fallback. It then reports the resulting drawable to
 * the form's observer under the stored image URL.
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

final class MixWideImageListener implements PullListener {

    final StyleWinMixFormView formView;

    private final ImageView imageView;

    private final String imageUrl;

    /**
     * 构造一个新的.
     */
    MixWideImageListener(StyleWinMixFormView view, ImageView imgView, String url) {
        this.formView = view;
        this.imageView = imgView;
        this.imageUrl = url;
    }

    @Override
    public final void onPulled(int requestId, Drawable drawable, String url) {
        // An empty drawable returns early and the image view keeps what it already had.
        if (BitmapUtils.isEmptyDrawable(drawable)) {
            return;
        }
        // Only a BitmapDrawable has a bitmap to scale; other drawable types are dropped.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    ViewUtils.dpToPx(71),
                    ViewUtils.dpToPx(53),
                    true);
            FileBitmapDrawable draw = new FileBitmapDrawable(bitmap);
            ViewUtils.applyImageDrawable(imageView,
                    formView.getResources().getDrawable(R.drawable.default_cover_wide), draw);
            // The observer is skipped when it is null or imageUrl is empty; the stored imageUrl is
            // the key, not the callback's url argument.
            if ((null != formView.styleDrawableObserver) && !TextUtils.isEmpty(imageUrl)) {
                formView.styleDrawableObserver.update(imageUrl, draw);
            }
        }
    }
}
