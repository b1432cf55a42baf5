/*
 * When a drawable arrives, scales its bitmap to a size-by-size square, rounds its corners with a
 * 10 dip radius and sets the result as the image view's background. A null drawable, or one
 * without a bitmap, is skipped.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.DrawableSink;

final class RoundedBackgroundCallback implements DrawableSink {

    final MockSquareFormView owner;

    private final ImageView imageView;

    private final int size;

    RoundedBackgroundCallback(MockSquareFormView owner, int size, ImageView imageView) {
        this.owner = owner;
        this.size = size;
        this.imageView = imageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
        if (null != drawable) {
            // The drawable is cast to BitmapDrawable, so this sink expects bitmap-backed
            // drawables.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null != bitmap) {
                // Scaling ignores the aspect ratio: a 200 × 100 bitmap with size 80 becomes 80 ×
                // 80, with filtering on for smoother results.
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

                int cornerRadius = ViewUtils.dipToPx(10.0F);
                bitmap = BitmapUtils.toRoundCorner(bitmap, cornerRadius);

                Drawable background = new FileBitmapDrawable(bitmap);
                imageView.setBackgroundDrawable(background);
            }
        }
    }

}
