package com.pelnevex.book.bookread.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.SuperViewerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The picture viewer. It shows the picture "absolutePath" among the pictures of "filePathList"
 * or "fileList" (from "filePosition"), or the device's pictures for a content URI; a tap on the left third
 * shows the previous picture, on the right third the next. Three views hold the previous,
 * current and next picture.
 */
public class ViewImage extends SuperViewerActivity {

	/** A picture view of the viewer. */
	public static class ImageViewTouch extends ImageViewTouchBase {
		public ImageViewTouch(Context context) {
			super(context);
		}
	}

	/** The order of the views: previous, current, next. */
	static final int[] viewOrder = { -1, 0, 1 };

	ImageViewTouch[] imageViews = new ImageViewTouch[3];
	ImageListProvider imageList;
	int currentPosition;
	/** Slideshow direction: 1 forwards, -1 backwards, 0 off. */
	int slideshowDirection;
	Handler handler = new ViewImageHandler(this);
	private final ImageViewListener viewListener = new ImageViewCallbacks(this);
	private int maxSide;

	/** Pictures given as file paths. */
	private static final class FileList implements ImageListProvider {
		final ArrayList<String> paths;

		FileList(ArrayList<String> paths) {
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public ImageItemProvider getImageAt(final int index) {
			if (index < 0 || index >= paths.size())
				return null;
			final String path = paths.get(index);
			return new ImageItemProvider() {
				@Override
				public long getId() {
					return index;
				}

				@Override
				public Uri getUri() {
					return Uri.fromFile(new File(path));
				}

				@Override
				public Bitmap getPlaceholderBitmap() {
					return null;
				}

				@Override
				public Bitmap fullSizeBitmap(int side) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					decode(path, opts);
					opts.inSampleSize = ImageManager.computeSampleSize(opts, side);
					opts.inJustDecodeBounds = false;
					return decode(path, opts);
				}
			};
		}

		private static Bitmap decode(String path, BitmapFactory.Options opts) {
			InputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(path));
				return BitmapFactory.decodeStream(in, null, opts);
			} catch (IOException e) {
				return null;
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
					}
			}
		}

		@Override
		public void removeImageAt(int index) {
			if (index >= 0 && index < paths.size())
				paths.remove(index);
		}
	}

	@Override
	public ActivityType getActivityType() {
		return ActivityType.view_image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		String path = extras.getString("absolutePath");
		ArrayList<String> paths = extras.getStringArrayList("filePathList");
		// A folder's pictures come as "fileList" from the shelf and the file browser.
		if (paths == null || paths.isEmpty())
			paths = extras.getStringArrayList("fileList");
		if (paths != null && !paths.isEmpty()) {
			imageList = new FileList(new ArrayList<String>(paths));
			currentPosition = extras.getInt("filePosition", Math.max(0, paths.indexOf(path)));
		} else if (path != null) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			imageList = new FileList(one);
		} else if (getIntent().getData() != null && "content".equals(getIntent().getData().getScheme())) {
			imageList = new ImageManager().createImageList(this, getContentResolver(), null, ImageManager.SORT_DESCENDING);
			Uri uri = getIntent().getData();
			for (int i = 0; i < imageList.getCount(); i++) {
				ImageItemProvider item = imageList.getImageAt(i);
				if (item != null && uri.equals(item.getUri())) {
					currentPosition = i;
					break;
				}
			}
		} else {
			finish();
			return;
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageViewTouch(this);
			imageViews[i].setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
			root.addView(imageViews[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float third = v.getWidth() / 3f;
					if (event.getX() < third)
						showImage(currentPosition - 1);
					else if (event.getX() > 2 * third)
						showImage(currentPosition + 1);
				}
				return true;
			}
		});
		setContentView(root);
		viewListener.focusFirstView();
		showImage(Math.max(0, Math.min(currentPosition, imageList.getCount() - 1)));
	}

	/** Shows the picture at the position with its neighbours ready; false outside the list. */
	boolean showImage(int position) {
		if (imageList == null || position < 0 || position >= imageList.getCount())
			return false;
		currentPosition = position;
		for (int viewIndex : viewOrder) {
			ImageItemProvider item = imageList.getImageAt(position + viewIndex);
			Bitmap bitmap = item == null ? null : item.fullSizeBitmap(maxSide);
			if (bitmap != null || !viewListener.isViewEmpty(viewIndex))
				viewListener.setBitmapAt(viewIndex, bitmap, true);
		}
		return true;
	}

	/** Moves the slideshow one picture in its direction, wrapping at the ends. */
	void advanceSlideshow() {
		int count = imageList == null ? 0 : imageList.getCount();
		if (count == 0)
			return;
		int step = slideshowDirection < 0 ? -1 : 1;
		currentPosition = (currentPosition + step + count) % count;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
