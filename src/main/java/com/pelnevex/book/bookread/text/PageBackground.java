/*
 * Keeps one shared page background. prepare renders a portrait bitmap (shorter side as width,
 * longer as height) from a plain color or an asset image, plus optional edge decorations. drawPage
 * and drawClip then copy that bitmap, or fill the color, onto page canvases, rotating when the
 * canvas is landscape. loadBackground caches the decoded asset by name, and drawPage draws nothing
 * until prepare has run.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;

public class PageBackground {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PageBackground instance;
    private Bitmap pageBitmap;
    private Bitmap backgroundBitmap;
    /**
     * Asset path of the decoded backgroundBitmap. loadBackground uses it to skip decoding when the
     * setting has not changed.
     */
    private String backgroundAssetName;
    private boolean prepared = false;
    private Paint paint = new Paint();
    private int ownerHash = 0;
    /**
     * Edge decoration bitmaps and their target rectangles from the last prepare made in edge mode
     * 1. drawPage reuses them for color backgrounds.
     */
    private static Bitmap leftDecoration;
    private static Bitmap rightDecoration;
    private static RectF leftDecorationRect;
    private static RectF rightDecorationRect;
    private SettingManager settings = SettingManager.getInstance();

    private PageBackground() {
    }

    public static PageBackground getInstance() {
        if (instance == null) {
            synchronized (PageBackground.class) {
                if (instance == null) {
                    instance = new PageBackground();
                }
            }
        }
        return instance;
    }

    public static void reset() {
    }

    public final void prepare(Activity owner, int width, int height) {
        boolean needRecreate;
        int w;
        int h;

        // w is the longer side, h the shorter one
        if (width > height) {
            w = width;
            h = height;
            needRecreate = true;
        } else {
            w = height;
            h = width;
            needRecreate = false;
        }
        this.ownerHash = owner.hashCode();
        // The bitmap is rebuilt only when it is missing or shorter than the longer side. For
        // example, a 1080x1920 bitmap is kept for a 1920x1080 request, since its height 1920 is
        // not below w 1920.
        if (BitmapUtils.isInvalid(this.pageBitmap)
                || (needRecreate && this.pageBitmap.getHeight() < w)
                || this.pageBitmap.getHeight() < w) {
            BitmapUtils.recycle(this.pageBitmap);
            try {
                // The old bitmap is recycled and a collection requested before allocating. On
                // OutOfMemoryError pageBitmap stays null, the method returns early and prepared is
                // left as it was.
                System.gc();
                this.pageBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                Logger.e(e);
                this.pageBitmap = null;
                return;
            }
            this.pageBitmap.eraseColor(-1);
        }
        Canvas canvas = new Canvas(this.pageBitmap);
        // Background type 2 fills with the configured color and stores it in paint for drawClip.
        // Any other type draws the asset image.
        if (this.settings.getBackgroundType() == 2) {
            this.pageBitmap.eraseColor(this.settings.getBackgroundColor());
            this.paint.setColor(this.settings.getBackgroundColor());
        } else {
            this.backgroundBitmap = loadBackground(owner);
            if (!BitmapUtils.isInvalid(this.backgroundBitmap)) {
                drawTiled(canvas, this.backgroundBitmap, h, w, null);
            }
        }
        // Edge mode 1 draws a left and a right decoration strip stretched over the page height;
        // landscape uses a separate left image.
        if (this.settings.getPageEdgeMode() == 1) {
            Bitmap decoration;
            if (needRecreate) {
                decoration = BitmapFactory.decodeResource(owner.getResources(), R.drawable.mn_page_blep_vi4);
            } else {
                decoration = BitmapFactory.decodeResource(owner.getResources(), R.drawable.mn_page_blep);
            }
            canvas.save();
            RectF rect = new RectF(0, 0, decoration.getWidth(), canvas.getHeight());
            if (needRecreate) {
                // In landscape the canvas is rotated 90 degrees about (width/2, width/2), and the
                // strip's height is set to the canvas width.
                canvas.rotate(90, canvas.getWidth() / 2, canvas.getWidth() / 2);
                rect.bottom = canvas.getWidth();
            }
            leftDecoration = decoration;
            leftDecorationRect = rect;
            canvas.drawBitmap(decoration, null, rect, null);
            canvas.restore();
            decoration = BitmapFactory.decodeResource(owner.getResources(), R.drawable.mn_page_blep2);
            canvas.save();
            rect = new RectF(canvas.getWidth() - decoration.getWidth(), 0, canvas.getWidth(), canvas.getHeight());
            if (needRecreate) {
                canvas.rotate(90, canvas.getWidth() / 2, canvas.getWidth() / 2);
                rect.left = canvas.getHeight() - decoration.getWidth();
                rect.right = canvas.getHeight();
                rect.bottom = canvas.getWidth();
            }
            rightDecoration = decoration;
            rightDecorationRect = rect;
            canvas.drawBitmap(decoration, null, rect, null);
            canvas.restore();
        }
        this.prepared = true;
    }

    // Stretches the image background, scales wide bitmaps to the width and tiles small ones
    public final void drawTiled(Canvas canvas, Bitmap bm, int expectW, int expectH, Paint paint) {
        if (canvas != null && bm != null) {
            if (isImageBackground()) {
                RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(bm, null, rect, paint);
                return;
            }
            int bmW = bm.getWidth();
            int bmH = bm.getHeight();
            // Bitmaps wider than 500 are scaled by the same factor on both axes so their width
            // equals expectW. For example, 1200 wide into 1080 gives 0.9. The height is not
            // fitted.
            if (bmW > 500) {
                Matrix matrix = new Matrix();
                matrix.postScale(((float) expectW) / ((float) bmW), ((float) expectW) / ((float) bmW));
                canvas.drawBitmap(bm, matrix, paint);
                return;
            }
            // Tile counts round up so a last partial tile still covers the edge. For example,
            // expectW 720 with bmW 200 gives 3 plus 1, so 4 columns.
            int horz = ((expectW % bmW == 0) ? 0 : 1) + (expectW / bmW);
            int vert = ((expectH % bmH == 0) ? 0 : 1) + (expectH / bmH);
            int y = 0;
            while (y < vert) {
                int x = 0;
                while (x < horz) {
                    canvas.drawBitmap(bm, (float) (bmW * x), (float) (bmH * y), paint);
                    x++;
                }
                y++;
            }
        }
    }

    /**
     * Decodes the asset named by the current setting only when the name changed or the cached
     * bitmap is gone or recycled; otherwise it returns the cached one.
     */
    public final Bitmap loadBackground(Context context) {
        String nextTimeBack = this.settings.getBackgroundImage();
        if (this.backgroundAssetName == null || !this.backgroundAssetName.equals(nextTimeBack) || this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
            // The asset is opened before the old bitmap is recycled, so a missing asset leaves the
            // previous bitmap in place. Any Throwable, including OutOfMemoryError, is logged and
            // swallowed, and a failure after the recycle can leave the field null.
            try (InputStream is = context.getAssets().open(nextTimeBack)) {
                if (!BitmapUtils.isInvalid(this.backgroundBitmap)) {
                    this.backgroundBitmap.recycle();
                    this.backgroundBitmap = null;
                }
                this.backgroundBitmap = BitmapFactory.decodeStream(is);
                this.backgroundAssetName = nextTimeBack;
            } catch (Throwable e) {
                Logger.e(e);
            }
        }
        return this.backgroundBitmap;
    }

    /**
     * Color backgrounds are filled directly each time. Image backgrounds copy pageBitmap, rotated
     * 270 degrees about (bitmap width/2, bitmap width/2) when the canvas is wider than tall, so
     * the portrait render fills it.
     */
    public final void drawPage(Canvas canvas) {
        if (this.prepared) {
            if (this.settings.getBackgroundType() == 2) {
                canvas.drawColor(this.settings.getBackgroundColor());
                // These static fields are set only by a prepare made in edge mode 1; before that
                // they are null.
                if (this.settings.getPageEdgeMode() == 1) {
                    canvas.drawBitmap(leftDecoration, null, leftDecorationRect, null);
                    canvas.drawBitmap(rightDecoration, null, rightDecorationRect, null);
                    return;
                }
                return;
            } else if (!BitmapUtils.isInvalid(this.pageBitmap)) {
                if (canvas.getWidth() > canvas.getHeight()) {
                    canvas.save();
                    canvas.rotate(270, this.pageBitmap.getWidth() / 2, this.pageBitmap.getWidth() / 2);
                    canvas.drawBitmap(this.pageBitmap, 0, 0, null);
                    canvas.restore();
                    return;
                }
                canvas.drawBitmap(this.pageBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Repaints only rect from the background, using the color paint for type 2 or the matching
     * region of pageBitmap otherwise.
     */
    public final void drawClip(Canvas canvas, Rect rect) {
        if (!BitmapUtils.isInvalid(this.pageBitmap)) {
            canvas.save();
            if (canvas.getWidth() > canvas.getHeight()) {
                // Landscape rectangles are mapped into the portrait bitmap's coordinates. For
                // example, canvas 1920x1080 and rect (100,200,300,500) give tempRect
                // (580,100,880,300), with width and height swapped.
                Rect tempRect = new Rect(canvas.getHeight() - rect.bottom, rect.left,
                        (canvas.getHeight() - rect.bottom) + rect.height(), rect.right);
                canvas.rotate(-90, canvas.getHeight() / 2, canvas.getHeight() / 2);
                if (this.settings.getBackgroundType() == 2) {
                    canvas.drawRect(tempRect, this.paint);
                } else {
                    canvas.drawBitmap(this.pageBitmap, tempRect, tempRect, null);
                }
                rect = tempRect;
            }
            if (this.settings.getBackgroundType() == 2) {
                canvas.drawRect(rect, this.paint);
            } else {
                canvas.drawBitmap(this.pageBitmap, rect, rect, null);
            }
            canvas.restore();
        }
    }

    public final Bitmap getPageBitmap() {
        return this.pageBitmap;
    }

    /**
     * Only this one asset path counts as a photo background; it is stretched to the canvas instead
     * of being tiled or scaled.
     */
    public final boolean isImageBackground() {
        return "TextBackImage/1/image.jpg".equals(this.settings.getBackgroundImage());
    }

    /**
     * Paints the background straight onto a canvas of the given size without pageBitmap. It uses
     * the same stretch, scale-to-width or tile rules as drawTiled, but stretches to expectW by
     * expectH.
     */
    public final void drawBackground(Canvas canvas, int expectW, int expectH) {
        if (canvas != null) {
            if (this.settings.getBackgroundType() == 2) {
                canvas.drawColor(this.settings.getBackgroundColor());
            } else if (this.backgroundBitmap != null && !BitmapUtils.isInvalid(this.backgroundBitmap)) {
                if (isImageBackground()) {
                    RectF rect = new RectF(0, 0, (float) expectW, (float) expectH);
                    canvas.drawBitmap(this.backgroundBitmap, null, rect, null);
                    return;
                }
                int bmW = this.backgroundBitmap.getWidth();
                int bmH = this.backgroundBitmap.getHeight();
                if (bmW > 500) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(((float) expectW) / ((float) bmW), ((float) expectW) / ((float) bmW));
                    canvas.drawBitmap(this.backgroundBitmap, matrix, null);
                    return;
                }
                int horz = ((expectW % bmW == 0) ? 0 : 1) + (expectW / bmW);
                int vert = ((expectH % bmH == 0) ? 0 : 1) + (expectH / bmH);
                int y = 0;
                while (y < vert) {
                    int x = 0;
                    while (x < horz) {
                        canvas.drawBitmap(this.backgroundBitmap, (float) (bmW * x), (float) (bmH * y), null);
                        x++;
                    }
                    y++;
                }
            }
        }
    }
}
