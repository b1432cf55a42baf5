/*
 * Scales the source bitmap to the header's half-resolution size in the background and blurs it
 * into the owner's blurredBitmap. Then, on the UI thread, it checks the title bar band for
 * brightness, splits the blurred image into two strips and uses them to repaint and cross-fade the
 * header tab views. It reads the blur sizes the HeaderBlurView constructor sets and writes the
 * owner's fields directly.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ImageBlur;
import com.pelnevex.booklib.log.Logger;

final class BlurTask extends AsyncTask<Object, Void, Object> {

     final HeaderBlurView owner;

     BlurTask( HeaderBlurView blurView,final Bitmap original,View lastVisibleView,int topOffset )
     {
        super();
        this.owner=blurView;
        this.blurSource=original;
        this.anchorView=lastVisibleView;
        this.scrollTop=topOffset;
    }

    /**
     * 待模糊的原图
     */
    private final Bitmap blurSource;

    /**
     * 锚点View
     */
    private final View anchorView;

    /**
     * Header顶部位置
     */
    private final int scrollTop;

    @Override
    protected Object doInBackground(Object... params) {
        return blurInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        // blurInBackground always returns null, so this cast gets null.
        super.onPostExecute((Void) result);
        try {

            /**
             * <pre>
             * 统计标题栏区域(隔 2像素 扫描一次)的亮色像素，达到阈值时改用默认模糊图
             * </pre>
             */
            if (TranslucentBarHelper.isImmersive() && owner.blurredBitmap != null) {
               // In immersive mode only the first st rows of the title band are sampled, st being
               // the status bar height.
               int st= StatusBarHeight.getHeightSync(owner.activity);
                int startY=owner.blurTop - owner.blurHeight,endy=owner.blurTop - owner.blurHeight + st;

                // Sampling every second column and row takes about a quarter of the pixels, so a
                // threshold of one eighth of the area means about half the samples must be bright;
                // e.g. width 360 and st 50 give 4500 samples and a threshold of 2250.
                int maxLightArea= st *owner.blurWidth/8;
                int ligthArea=0;
                for (int x = 0; x < owner.blurWidth; x += 2)

                {
                    for (int y = startY; y < endy; y += 2) {
                        int pixel = owner.blurredBitmap.getPixel(x, y);
                        int r = Color.red(pixel);
                        int b = Color.blue(pixel);

                        int g = Color.green(pixel);
                        // A pixel counts as bright only when all three channels exceed 188.
                        if (r > 188 && b > 188 && g > 188) {
                            ligthArea++;
                        }
                    }
                }

                // A band that is too bright swaps in the default cover image before cropping.
                if (ligthArea >= maxLightArea) {
                    owner.restoreDefaultBlur();
                }
            }

            else if (owner.blurredBitmap != null) {
                // Without immersive mode the whole title band is scanned: blurHeight rows ending
                // at blurTop.
                int startY=owner.blurTop - owner.blurHeight,endy=owner.blurTop;

                int maxLightArea= owner.blurHeight *owner.blurWidth/8;
                int ligthArea=0;
                for (int x = 0; x < owner.blurWidth; x += 2)

                {
                    for (int y = startY; y < endy; y += 2) {
                        int pixel = owner.blurredBitmap.getPixel(x, y);
                        int r = Color.red(pixel);
                        int b = Color.blue(pixel);

                        int g = Color.green(pixel);
                        if (r > 188 && b > 188 && g > 188) {
                            ligthArea++;
                        }
                    }
                }

                if (ligthArea >= maxLightArea) {
                    owner.restoreDefaultBlur();
                }
            }

            /**
             * 分裂模糊图
             */
            if (owner.blurredBitmap == null) {
                // Falls back to the default cover so the crops below have an image to cut.
                owner.restoreDefaultBlur();
            }
            // The upper strip is rows 0 to blurTop and the lower strip the next maxScroll rows,
            // together the height the source is scaled to in blurInBackground.
            Bitmap top = Bitmap.createBitmap(owner.blurredBitmap, 0, 0, owner.blurWidth, owner.blurTop);
            Bitmap bottom = Bitmap.createBitmap(owner.blurredBitmap, 0, owner.blurTop, owner.blurWidth, owner.maxScroll);

            /**
             * 处理标签状态切换 begin
             */
            owner.topCover = owner.findActiveTab(anchorView);
            // The lower strip backs the layout findActiveTab returned, which has just replaced the
            // faded-out visible one.
            if (owner.topCover != null) {
                owner.topCover.setBackgroundDrawable(new BitmapDrawable(bottom));
                owner.fadeTo(owner.topCover, true);
            }
            owner.bottomCover = owner.findOtherTab(owner.tabContainer);
            if (owner.bottomCover != null) {
                owner.bottomCover.setBackgroundDrawable(new BitmapDrawable(top));
                // The tab button fades in only if the header was at top 0 when applyBlur ran.
                owner.fadeTo(owner.bottomCover, scrollTop == 0);
            }
            // Whichever of tabView1 and tabView2 is visible fades out, and the other becomes
            // activeTab.
            if (owner.tabView1 != null && owner.tabView1.getVisibility() == View.VISIBLE) {
                owner.fadeOut(owner.tabView1);
                owner.activeTab = owner.tabView2;
            } else if (owner.tabView2 != null && owner.tabView2.getVisibility() == View.VISIBLE) {
                owner.fadeOut(owner.tabView2);
                owner.activeTab = owner.tabView1;
            }
            /** end */
            /**
             * 处理模糊图片的滚动显示
             */
            if (owner.activeTab != null) {
                // sentinelStep paints activeTab from the current scrollOffset without moving it.
                owner.scrollBlur(HeaderBlurView.sentinelStep);

                owner.fadeTo(owner.activeTab, scrollTop == 0 ? false : true);
            }
            // Header 部分下滑时，重绘头底色
            owner.titleBar.setBackgroundResource(scrollTop == 0 ? R.color.bookshelf_list_bg : R.color.bookshelf_header_background);
            // Reached only when no OutOfMemoryError cut the steps above short.
            owner.ready = true;
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
    }

    /**
     * 后台模糊处理
     */
    private Void blurInBackground() {

        try {
            // Scaled to blurWidth by blurTop + maxScroll, the half-resolution size the header
            // fields describe.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(blurSource, owner.blurWidth, owner.blurTop + owner.maxScroll, true);
            ImageBlur.getInstance();
            // On OutOfMemoryError, blurredBitmap keeps its previous value, which starts as the
            // default cover set by the constructor.
            owner.blurredBitmap = ImageBlur.blur(smallBitmap, 180);
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
        return null;
    }
}
