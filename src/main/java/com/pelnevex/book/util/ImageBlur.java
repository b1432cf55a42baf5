/*
 * Blurs a bitmap through the native blurIntArray from the imageblur library, which the static
 * block loads. blur copies the input into a mutable bitmap, reads its pixels into an int array,
 * has the native code change them in place and writes them back, leaving the input bitmap as it
 * was.
 */
package com.pelnevex.book.util;

import android.graphics.Bitmap;

import com.pelnevex.booklib.log.Logger;

/**
 * <pre>
 * The purpose of this codes is to handle the imageblur jni.
 * 
 * <i>need libimageblur.so</i>
 * 
 */
 public class ImageBlur {
    static {
        ViewUtils.loadLibrary("imageblur");
    }
    
    public static ImageBlur getInstance() {
        if (null == instance) {
            instance = new ImageBlur();
        }
        return instance;
    }
    
    /**
     * Returns null when radius is 0 or less, after the copy is already made. It also returns null
     * when memory runs out for the copy or for the w*h pixel array. The elapsed milliseconds are
     * logged for the success and out-of-memory paths.
     */
    public static Bitmap blur(final Bitmap bmp, final int radius) {
        long start = System.currentTimeMillis();
        Bitmap outBitmap = null;
        
        try {
            outBitmap = bmp.copy(bmp.getConfig(), true);
            
            if (radius <= 0) {
                return null;
            }
            
            int w = outBitmap.getWidth();
            int h = outBitmap.getHeight();
            
            int[] pixels = new int[w * h];
            outBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            blurIntArray(pixels, w, h, radius);
            outBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            
        } catch (OutOfMemoryError oom) {
            // out of memory
            Logger.e(oom);
            outBitmap = null;
        }
        
        Logger.e("doBlurJniArray：" + (System.currentTimeMillis() - start));
        
        return outBitmap;
    }
    
    public static native void blurIntArray(int[] pixels, int w, int h, int radius);
    
    private static ImageBlur instance = null;
}
