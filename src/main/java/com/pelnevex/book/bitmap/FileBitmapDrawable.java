/*
 * Loads a bitmap from a file path into a drawable and skips drawing once that bitmap has been
 * recycled. Loading decodes in RGB_565 and shrinks larger files by a sample size picked from the
 * file's byte length. Decode and open failures are logged and give a null bitmap, and draw logs
 * and swallows any exception.
 */
package com.pelnevex.book.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileBitmapDrawable extends BitmapDrawable {

	public FileBitmapDrawable() {
	}

	public FileBitmapDrawable(Bitmap aBitmap) {
		super(aBitmap);
	}

	public FileBitmapDrawable(String aPath) {
		super(FileBitmapDrawable.loadBitmap(aPath));
	}

	/**
	 * Only failures inside the inner try are caught and give null. A null path makes new File
	 * throw before that try, so the NullPointerException leaves this method after the finally
	 * block runs.
	 */
	private static Bitmap loadBitmap(String aPath) {
		InputStream is = null;
		Bitmap bmp = null;
		try {
			File file = new File(aPath);

			// load image file
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			
			try {
				is = new FileInputStream(file);
				// large files are decoded downsampled
				if(file.length() > 160 * 1024){
					opts.inSampleSize = 4;
					Logger.e("tooo big bmp "+aPath+"  size "+file.length());
				}else if(file.length() > 60 * 1024){
					opts.inSampleSize = 2;
					Logger.e("too big bmp "+aPath+"  size "+file.length());
				}
				bmp = BitmapFactory.decodeStream(is, null, opts);
			} catch (Exception e) {
				Logger.e(e);
			}

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.e(e);
				}
			}
		}
		return bmp;
	}

	@Override
	public final void draw(Canvas canvas) {
		try {
			if (!BitmapUtils.isRecycled(getBitmap()))
				super.draw(canvas);
			else
				Logger.e("$$$ Bitmap is recycled.");
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
