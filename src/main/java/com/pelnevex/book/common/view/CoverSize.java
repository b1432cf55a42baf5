/*
 * Cover size presets, each with an integer code. sizeOf maps a preset's code to pixel dimensions
 * converted from fixed dip values. Two presets, VIEWPAGER and IMAGETEXTGROUP, choose smaller
 * values when BookCoverLayout.coverSizeCache.width is 480 or less. createCoverDrawable decodes one
 * placeholder cover resource and scales it to the size that sizeOf gives. It returns null when
 * resources are null or memory runs out.
 */
package com.pelnevex.book.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public enum CoverSize {
    DEFAULT(0),
    LARGE(1),
    VIEWPAGER(2),
    CHATRECOMMEND(3),
    RECOMMEND(4),
    CHATSYSRECOMMEND(5),
    IMAGETEXTGROUP(6),
    BOOKLIST(7);

    /**
     * sizeOf switches on this value, and it matches the declaration order from 0 to 7.
     */
    public final int code;

    CoverSize(int code) {
        this.code = code;
    }

    /**
     * Returns a drawable sized for the preset, or null if resources is null, decoding fails or
     * memory runs out.
     */
    public static Drawable createCoverDrawable(CoverSize size, Resources resources) {
        Drawable drawable = null;
        if (resources != null) {
            ScreenSize drawableSize = sizeOf(size);
            try {
                final Bitmap ORIGINAL_COVER_BMP = BitmapFactory.decodeResource(resources, R.drawable.bookcover_0);
                // Passing filter true smooths the scaled bitmap. The result may be null, which the
                // next check handles.
                Bitmap bmp = Bitmap.createScaledBitmap(ORIGINAL_COVER_BMP, drawableSize.width, drawableSize.height, true);
                if (bmp != null) {
                    drawable = new BitmapDrawable(resources, bmp);
                }
            } catch (OutOfMemoryError e) {
                // Decoding or scaling a full bitmap can exhaust memory. The error is logged and
                // null is returned instead of crashing.
                Logger.e(e);
            }
        }
        return drawable;
    }

    public static ScreenSize sizeOf(CoverSize size) {
        new ScreenSize(0, 0);
        // These starting values equal the DEFAULT case, so a code with no matching case still
        // yields 77 by 98 dip.
        int widthPx = ViewUtils.dipToPx(77.0F);
        int heightPx = ViewUtils.dipToPx(98.0F);
        switch (size.code) {
            case 0:
                widthPx = ViewUtils.dipToPx(77.0F);
                heightPx = ViewUtils.dipToPx(98.0F);
                break;
            case 1:
                widthPx = ViewUtils.dipToPx(78.0F);
                heightPx = ViewUtils.dipToPx(104.5F);
                break;
            case 2:
                // A cached width above 480 selects the larger variant. For example, a width of 720
                // gives 75.5 by 103.5 dip, while 480 gives 68.7 by 92.7 dip.
                if (BookCoverLayout.coverSizeCache.width > 480) {
                    widthPx = ViewUtils.dipToPx(75.5F);
                    heightPx = ViewUtils.dipToPx(103.5F);
                } else {
                    widthPx = ViewUtils.dipToPx(68.7F);
                    heightPx = ViewUtils.dipToPx(92.7F);
                }
                break;
            case 3:
                widthPx = ViewUtils.dipToPx(38.0F);
                heightPx = ViewUtils.dipToPx(56.0F);
                break;
            case 4:
                widthPx = ViewUtils.dipToPx(88.5F);
                heightPx = ViewUtils.dipToPx(118.0F);
                break;
            case 5:
                widthPx = ViewUtils.dipToPx(45.0F);
                heightPx = ViewUtils.dipToPx(57.0F);
                break;
            case 6:
                // Uses the same 480 width threshold as the VIEWPAGER case, with its own pair of
                // sizes.
                if (BookCoverLayout.coverSizeCache.width > 480) {
                    widthPx = ViewUtils.dipToPx(68.0F);
                    heightPx = ViewUtils.dipToPx(92.0F);
                } else {
                    widthPx = ViewUtils.dipToPx(60.7F);
                    heightPx = ViewUtils.dipToPx(80.3F);
                }
                break;
            case 7:
                widthPx = ViewUtils.dipToPx(81.0F);
                heightPx = ViewUtils.dipToPx(108.0F);
                break;
            default:
                break;
        }
        // Each call returns a new ScreenSize in pixels, so callers may keep it without it being
        // shared.
        return new ScreenSize(widthPx, heightPx);
    }

}
