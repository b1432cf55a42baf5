package com.pelnevex.book.bookread.ndb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows a picture book page by page: an NDB album (its chapters are the pictures) or a comic
 * archive (.cbz, the pictures in name order). A tap on the left half turns back, on the right half
 * forwards. "sectOffset" picks the first page; "showdir" opens the page list first.
 */
public class ComicActivity extends Activity implements View.OnTouchListener {

	protected final ArrayList<String> pageNames = new ArrayList<String>();
	private NdbParser ndb;
	private String zipPath;
	protected ImageView pageView;
	protected int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		String path = data == null ? getIntent().getStringExtra("absolutePath") : data.getPath();
		if (path == null || !openBook(path) || pageNames.isEmpty()) {
			Toast.makeText(this, String.valueOf(path), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		pageView = new ImageView(this);
		pageView.setBackgroundColor(Color.BLACK);
		pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		pageView.setOnTouchListener(this);
		setContentView(pageView);
		int start = savedInstanceState != null ? savedInstanceState.getInt("page")
				: getIntent().getIntExtra("sectOffset", -1);
		showPage(Math.max(0, start));
		if (getIntent().getBooleanExtra("showdir", false))
			showDirectory();
	}

	private boolean openBook(String path) {
		String name = path.toLowerCase(Locale.getDefault());
		if (name.endsWith(".cbz") || name.endsWith(".zip")) {
			zipPath = path;
			try {
				ZipFile zip = new ZipFile(path);
				try {
					for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
						ZipEntry entry = e.nextElement();
						String n = entry.getName().toLowerCase(Locale.getDefault());
						if (!entry.isDirectory() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
								|| n.endsWith(".gif") || n.endsWith(".bmp")))
							pageNames.add(entry.getName());
					}
				} finally {
					zip.close();
				}
				Collections.sort(pageNames);
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		ndb = new NdbParser(path);
		if (!ndb.isValid())
			return false;
		pageNames.addAll(ndb.getChapterList());
		return true;
	}

	/** The picture bytes of a page. */
	protected byte[] readPage(int index) throws IOException {
		if (ndb != null)
			return ndb.readChapter(index);
		ZipFile zip = new ZipFile(zipPath);
		try {
			InputStream in = zip.getInputStream(zip.getEntry(pageNames.get(index)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			zip.close();
		}
	}

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageNames.size();
	}

	/** Shows a page; false when the index is outside the book. */
	public boolean showPage(int index) {
		if (index < 0 || index >= pageNames.size())
			return false;
		page = index;
		Bitmap bitmap = null;
		try {
			byte[] data = readPage(index);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			bitmap = null;
		}
		pageView.setImageBitmap(bitmap);
		setTitle(pageNames.get(index));
		return true;
	}

	protected void showDirectory() {
		new AlertDialog.Builder(this).setItems(pageNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showPage(which);
			}
		}).show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() < v.getWidth() / 2f)
				showPage(page - 1);
			else
				showPage(page + 1);
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
	}
}
