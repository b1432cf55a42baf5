package com.pelnevex.book.bookshelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The covers of the shelf. A book's own cover (taken out of an EPUB) and a folder's cover (the
 * covers of its first books side by side) are kept as files at
 * {@link BookFileUtils#getCoverPath}; a book without one gets a drawn cover, a plain block of the
 * colour of its cover style with its title on it.
 */
public final class CoverImageManager {

	/** Record type (see {@link BookshelfCallback}) of the cover style the user chose for a book. */
	static final int RECORD_COVER_STYLE = 2;

	private static final int[] STYLE_COLORS = { 0xff8d6e63, 0xff5c7a99, 0xff6d8f5e, 0xffa0584f, 0xff7b6a9c };

	private static final int COVER_WIDTH = 240;
	private static final int COVER_HEIGHT = 320;

	public static CoverImageManager getInstance() {
		return ShelfConfigHolder.instance;
	}

	// ---- a book's own cover ----

	public boolean isCoverReady(String path) {
		return new File(BookFileUtils.getCoverPath(path)).exists();
	}

	public boolean hasOriginalCover(String path) {
		return isCoverReady(path);
	}

	/** The book has a cover or holds one to take out (an EPUB). */
	public boolean hasCover(String path) {
		return isCoverReady(path) || path != null && path.toLowerCase(Locale.US).endsWith(".epub");
	}

	/** The book shows its own cover: it has one and no cover style was chosen instead. */
	public boolean hasCoverImage(String path) {
		return isCoverReady(path) && getCoverStyleIndex(path) < 0;
	}

	/** Takes the cover out of a book that holds one (an EPUB) and keeps it; false when it has none. */
	public boolean createCover(String path) {
		if (path == null || !path.toLowerCase(Locale.US).endsWith(".epub"))
			return false;
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			ZipEntry best = null;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				String name = entry.getName().toLowerCase(Locale.US);
				boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
				if (image && (best == null || name.contains("cover")))
					best = entry;
				if (image && name.contains("cover"))
					break;
			}
			if (best == null)
				return false;
			InputStream in = zip.getInputStream(best);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap != null && save(bitmap, BookFileUtils.getCoverPath(path));
		} catch (Exception e) {
			Logger.error(e);
			return false;
		} finally {
			try {
				if (zip != null)
					zip.close();
			} catch (Exception e) {
				// closing only
			}
		}
	}

	private static boolean save(Bitmap bitmap, String coverPath) {
		File file = new File(coverPath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}

	public Bitmap decodeCover(String coverPath) {
		return coverPath == null ? null : BitmapFactory.decodeFile(coverPath);
	}

	public Bitmap getCoverBitmap(String path, boolean scaled) {
		Bitmap bitmap = decodeCover(BookFileUtils.getCoverPath(path));
		if (bitmap != null && scaled)
			bitmap = Bitmap.createScaledBitmap(bitmap, COVER_WIDTH, COVER_HEIGHT, true);
		return bitmap;
	}

	public Bitmap loadCoverBitmap(String path, boolean scaled) {
		return getCoverBitmap(path, scaled);
	}

	/** Shows the book's own cover in the holder's view, once it has one. */
	public void loadInto(CoverHolder holder) {
		if (holder.getFile() == null)
			return;
		Bitmap bitmap = getCoverBitmap(holder.getFile().getAbsolutePath(), false);
		if (bitmap != null)
			holder.getImageView().setImageBitmap(bitmap);
	}

	// ---- drawn covers ----

	/** -1 when the book shows its own cover or the first style. */
	public int getCoverStyleIndex(String path) {
		// read from the shelf store of the app's current context, which the shelf writes them to
		String value = new BookshelfCallback(ApplicationInit.appContext).getRecord(path, RECORD_COVER_STYLE);
		try {
			return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A cover drawn for a book: the colour of its style (the first when it has none kept; of its
	 * title when no book is named) with the title on it.
	 */
	public Bitmap createCover(String path, String title, int width, int height) {
		int style = TextUtils.isEmpty(path) ? -1 : Math.max(getCoverStyleIndex(path), 0);
		if (style < 0)
			style = title == null ? 0 : (title.hashCode() & 0x7fffffff);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(STYLE_COLORS[style % STYLE_COLORS.length]);
		if (!TextUtils.isEmpty(title)) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Math.max(width / 8f, 8f));
			paint.setTextAlign(Paint.Align.CENTER);
			String text = title;
			while (text.length() > 1 && paint.measureText(text) > width * 0.9f)
				text = text.substring(0, text.length() - 1);
			canvas.drawText(text, width / 2f, height / 3f, paint);
		}
		return bitmap;
	}

	/** The kept cover at coverPath scaled to the size asked, else a drawn one. */
	public Bitmap loadCover(String coverPath, String title, int width, int height) {
		Bitmap bitmap = coverPath != null && new File(coverPath).isFile() ? decodeCover(coverPath) : null;
		if (bitmap != null)
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		return createCover(null, title, width, height);
	}

	public Bitmap generateCover(String coverPath, String title, int width, int height) {
		return loadCover(coverPath, title, width, height);
	}

	public Drawable getDefaultDrawable(String path) {
		return new BitmapDrawable(ApplicationInit.appContext.getResources(),
				createCover(path, BookCacheRegistry.getTitle(path), COVER_WIDTH, COVER_HEIGHT));
	}

	// ---- folder covers ----

	public String getDirectoryKey(File folder, ArrayList<File> books, boolean create) {
		return BookFileUtils.getCacheKey(folder.getAbsolutePath());
	}

	public String getFolderCoverPath(File folder, ArrayList<File> books, boolean create) {
		return BookFileUtils.getCoverPath(folder.getAbsolutePath());
	}

	/** Draws the covers of a folder's first four books in a 2x2 grid and keeps the picture. */
	public boolean createFolderCover(File folder, ArrayList<File> books, boolean replace) {
		String coverPath = getFolderCoverPath(folder, books, true);
		if (!replace && new File(coverPath).exists())
			return true;
		if (books == null || books.isEmpty())
			return false;
		Bitmap cover = Bitmap.createBitmap(COVER_WIDTH, COVER_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cover);
		canvas.drawColor(Color.LTGRAY);
		int w = COVER_WIDTH / 2;
		int h = COVER_HEIGHT / 2;
		for (int i = 0; i < books.size() && i < 4; i++) {
			String path = books.get(i).getAbsolutePath();
			Bitmap book = isCoverReady(path) ? decodeCover(BookFileUtils.getCoverPath(path)) : null;
			if (book == null)
				book = createCover(path, BookCacheRegistry.getTitle(path), w, h);
			int x = (i % 2) * w;
			int y = (i / 2) * h;
			canvas.drawBitmap(book, null, new Rect(x + 4, y + 4, x + w - 4, y + h - 4), null);
		}
		return save(cover, coverPath);
	}
}
