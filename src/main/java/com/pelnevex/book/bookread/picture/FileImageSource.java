/*
 * Loads an image from a file path or a content URI and returns it as a thumbnail at most 320
 * pixels wide. openDescriptor resolves the URI to a read-only descriptor, decodeBitmap decodes
 * through it in two passes with subsampling, and getThumbnail scales the result down. A failure at
 * any of these steps gives a null bitmap.
 */
package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

final class FileImageSource extends AbstractImageSource {
    
    final ImageSourceData sourceData;
    
    FileImageSource(ImageSourceData sourceData) {
        this.sourceData = sourceData;
    }
    
    /**
     * A URI with no scheme is used whole as a path, and a "file" URI by its path part, with
     * backslashes turned into the platform separator. Other schemes go through the content
     * resolver. A missing file is logged and gives null.
     */
    private ParcelFileDescriptor openDescriptor() {
        ParcelFileDescriptor pfdInput = null;
        try {
        	if (sourceData.uri.getScheme() == null || sourceData.uri.getScheme().equals("file")) {
        		String filePath = sourceData.uri.getScheme() == null ? sourceData.uri.toString() : sourceData.uri.getPath();
        		File file = new File(filePath.replace("\\", File.separator));
        		pfdInput = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        	} else {
	            pfdInput = sourceData.resolver.openFileDescriptor(sourceData.uri, "r");
        	}
        } catch (FileNotFoundException ex) {
            Log.e("ImageManager", ex.getMessage(), ex);
        }
        return pfdInput;
    }
    
    /**
     * A null descriptor makes getFileDescriptor throw, and the catch turns that into a logged null
     * result.
     */
    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor pfdInput = openDescriptor();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size can be chosen before
            // any pixels are allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(pfdInput.getFileDescriptor(), null, opts);
            opts.inSampleSize = ImageManager.computeSampleSize(opts, 320);
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFileDescriptor(pfdInput.getFileDescriptor(), null, opts);
            pfdInput.close();
        } catch (Exception ex) {
            Log.e("ImageManager", "got exception decoding bitmap " + ex.toString());
            bitmap = null;
        }
        return bitmap;
    }
    
    @Override
    public final Uri getUri() {
        return sourceData.uri;
    }
    
    @Override
    public final Bitmap getThumbnail() {
        Bitmap bitmap = decodeBitmap();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            Matrix mat = new Matrix();
            // The scale only ever shrinks: a 640-pixel-wide bitmap gets 0.5 and becomes 320 wide,
            // while a 200-wide one keeps 1.0.
            float scale = Math.min(1.0f, 320 / (float) width);
            mat.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        }
        return bitmap;
    }
}
