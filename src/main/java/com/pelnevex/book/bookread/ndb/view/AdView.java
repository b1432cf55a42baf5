package com.pelnevex.book.bookread.ndb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the magazine ad pictures that the ad update extracted into adDirPath, one after another.
 */
public class AdView extends ImageView {

	/** The ad directory and the downloaded zip, relative to the storage root. */
	public static String adDirPath = "/magazine/ad/";
	public static String adZipPath = "/magazine/ad.zip";

	private File[] pictures = new File[0];
	private int index;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reads the pictures of the given ad directory and shows the first. */
	public void load(String dir) {
		File[] files = new File(dir).listFiles(new AdFileFilter());
		pictures = files == null ? new File[0] : files;
		Arrays.sort(pictures);
		index = -1;
		showNext();
	}

	/** Shows the next picture, wrapping around; false when there is none. */
	public boolean showNext() {
		if (pictures.length == 0)
			return false;
		index = (index + 1) % pictures.length;
		Bitmap bitmap = BitmapFactory.decodeFile(pictures[index].getAbsolutePath());
		setImageBitmap(bitmap);
		return bitmap != null;
	}
}
