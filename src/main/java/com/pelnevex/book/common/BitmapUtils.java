package com.pelnevex.book.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.pelnevex.book.ApplicationInit;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: the size of a drawable resource (cached), the round avatars and rounded covers,
 * and the checks whether a bitmap or drawable can still be drawn.
 */
public final class BitmapUtils {
    private static final SparseArray<ScreenSize> sizes = new SparseArray<ScreenSize>();

    private BitmapUtils() {
    }

    // ---- sizes of drawable resources ----

    /** The intrinsic size of the drawable resource, in pixels; 0x0 when it has none. */
    public static ScreenSize getDrawableSize(int resId) {
        synchronized (sizes) {
            ScreenSize size = sizes.get(resId);
            if (size == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(ApplicationInit.appContext.getResources(), resId, options);
                int w = options.outWidth;
                int h = options.outHeight;
                if (w <= 0 || h <= 0) {
                    Drawable d = ApplicationInit.appContext.getResources().getDrawable(resId);
                    w = Math.max(0, d.getIntrinsicWidth());
                    h = Math.max(0, d.getIntrinsicHeight());
                }
                size = new ScreenSize(w, h);
                sizes.put(resId, size);
            }
            return new ScreenSize(size.width, size.height);
        }
    }

    public static ScreenSize getImageSize(int resId) {
        return getDrawableSize(resId);
    }

    /** The size of the image file at the path. */
    public static ScreenSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ScreenSize(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    public static ScreenSize getBitmapSize(int resId) {
        return getDrawableSize(resId);
    }

    public static ScreenSize getSize(int resId) {
        return getDrawableSize(resId);
    }

    public static ScreenSize loadDefaultAvatar(int resId) {
        return getDrawableSize(resId);
    }

    public static ScreenSize loadResource(int resId) {
        return getDrawableSize(resId);
    }

    public static ScreenSize loadScreenSize(int resId) {
        return getDrawableSize(resId);
    }

    public static void clearCache() {
        synchronized (sizes) {
            sizes.clear();
        }
    }

    // ---- checks ----

    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isRecycled(BitmapDrawable drawable) {
        return drawable == null || isRecycled(drawable.getBitmap());
    }

    public static boolean isInvalid(Bitmap bitmap) {
        return isRecycled(bitmap);
    }

    public static boolean isInvalid(BitmapDrawable drawable) {
        return isRecycled(drawable);
    }

    /** Null, or a bitmap drawable whose bitmap is gone. */
    public static boolean isInvalid(Drawable drawable) {
        if (drawable == null) {
            return true;
        }
        return drawable instanceof BitmapDrawable && isRecycled((BitmapDrawable) drawable);
    }

    public static boolean isEmpty(Drawable drawable) {
        return isInvalid(drawable);
    }

    public static boolean isEmptyDrawable(Drawable drawable) {
        return isInvalid(drawable);
    }

    public static boolean isDrawableEmpty(Drawable drawable) {
        return isInvalid(drawable);
    }

    public static boolean isDrawableInvalid(Drawable drawable) {
        return isInvalid(drawable);
    }

    public static boolean isInvalidDrawable(Drawable drawable) {
        return isInvalid(drawable);
    }

    /** Whether no loaded image stands there yet: anything but a bitmap drawable with its bitmap. */
    public static boolean isDefaultDrawable(Drawable drawable) {
        return !(drawable instanceof BitmapDrawable) || isRecycled((BitmapDrawable) drawable);
    }

    // ---- releasing ----

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            drawable.setCallback(null);
            recycle(((BitmapDrawable) drawable).getBitmap());
        }
    }

    public static void recycleDrawable(Drawable drawable) {
        recycle(drawable);
    }

    // ---- conversions ----

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && !isRecycled((BitmapDrawable) drawable)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The bitmap as PNG bytes. */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (isRecycled(bitmap)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ---- shapes ----

    /** The middle of the bitmap scaled to fill width x height. */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        if (isRecycled(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int srcW = Math.round(width / scale);
        int srcH = Math.round(height / scale);
        int left = (bitmap.getWidth() - srcW) / 2;
        int top = (bitmap.getHeight() - srcH) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + srcW, top + srcH),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap fitToSize(Bitmap bitmap, int width, int height) {
        return cropCenter(bitmap, width, height);
    }

    /** The bitmap, filled to width x height, with corners of the radius. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        if (isRecycled(bitmap)) {
            return bitmap;
        }
        return rounded(bitmap, bitmap.getWidth(), bitmap.getHeight(), radius);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, radius);
    }

    public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, radius);
    }

    private static Bitmap rounded(Bitmap bitmap, int width, int height, float radius) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), paint);
        return out;
    }

    /** The avatar shape: the middle of the bitmap in a circle of width x height. */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int width, int height) {
        if (isRecycled(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap square = cropCenter(bitmap, width, height);
        return rounded(square, width, height, Math.min(width, height) / 2f);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (isRecycled(bitmap)) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return toRoundedBitmap(bitmap, side, side);
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    public static Bitmap shape(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap getShapedBitmap(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap createShapedBitmap(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap formatBitmap(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap clipBitmap(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }

    public static Bitmap cropToSize(Bitmap bitmap, int width, int height) {
        return toRoundedBitmap(bitmap, width, height);
    }
}
