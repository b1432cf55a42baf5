/*
 * Opening point for ndb books: it picks a reader activity or a magazine page loader from the
 * intent, then finishes itself. A serialized "magazine" extra goes straight to a MagazineLoader.
 * Otherwise a file path is resolved and parsed by NdbLocationParser, whose type chooses the next
 * step: reading the file's ndb mode, starting NdbType1Activity, ComicActivity or MagazineActivity,
 * or handing off to the loader. The loading view and this activity stay open only while a loader
 * exists; every other path dismisses the view and finishes at the end.
 */
package com.pelnevex.book.bookread.ndb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookread.ndb.magazine.loader.MagazineLoader;
import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.util.FloatingLoadingView;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.file.BookFile;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.booklib.parser.ndb.NdbLocationParser;

import java.io.File;

public class MagazineDispatchActivity extends Activity{

	private MagazineLoader pageLoader;
	FloatingLoadingView loadingDialog;
	private String primevalUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog = new FloatingLoadingView(this).setFocusable(false);
			loadingDialog.show(0);
			primevalUrl = getIntent().getStringExtra("key_primeval_url");
			MagazineData magazine = (MagazineData) getIntent().getSerializableExtra("magazine");
			if (magazine != null) {
				// Page count falls back from getMaxPage to getPageCount when the first gives zero
				// or less; e.g. a max page of "0" with a page count of "12" gives 12.
				int maxPage = ViewUtils.parseInt(magazine.getMaxPage(), 0);
				if (maxPage <= 0) {
					maxPage = ViewUtils.parseInt(magazine.getPageCount(), 0);
				}
				int type = magazine.getType();
				pageLoader = new ListItemClickListener(this);
				pageLoader.setPrimevalUrl(primevalUrl);
				pageLoader.setBookName(magazine.getName());
				pageLoader.setTitle(magazine.getName());
				String filepath = magazine.getFilePath();
				pageLoader.setFilePath(filepath);
				pageLoader.setLocation(new NdbLocationParser(NdbLocationParser.toLocationType(type), maxPage, filepath));
				pageLoader.load(maxPage, type, 100);
				// Returning skips the final check, so the loading view stays up and the activity
				// stays open for the loader.
				return;
			}

			Intent intent = getIntent();
			String bookId = intent.getStringExtra("bookId");

			String filepath = null;
			// Path sources in priority order: the download record for bookId, otherwise the
			// intent's data URI path, then the "ndbtype1filepath" and "absolutePath" extras while
			// the path is still empty.
			if (StringUtil.isEmpty(bookId)) {
				if (intent.getData() == null) {
					filepath = null;
				} else {
					filepath = intent.getData().getPath();
				}
			} else {
				filepath = DownloadStore
						.findDownload(this, bookId).getFilePath();
			}

			if (StringUtil.isEmpty(filepath)) {
				filepath = intent.getStringExtra("ndbtype1filepath");
			}
			if (StringUtil.isEmpty(filepath)) {
				filepath = intent.getStringExtra("absolutePath");
			}
			NdbLocationParser locate = new NdbLocationParser(filepath);
			Intent newIntent = null;
			// Type 1 opens the file and lets its ndb mode pick the reader; the new intent copies
			// the incoming extras.
			if (locate.getType() == 1) {
				File file = new File(locate.getPath());
				BookFile fileInfo = BookFile
						.open(file.getAbsolutePath());
				try {
					int mode = DeviceUtils.getNdbMode(fileInfo);
					newIntent = new Intent(getIntent());
					switch (mode) {
					case 1:
						newIntent.setClass(getBaseContext(),
								NdbType1Activity.class);// 1型ndb
						newIntent.putExtra(
								"ndbtype1filepath",
								file.getAbsolutePath());
						newIntent.putExtra("from",
								"FileBrowser");
						break;
					case 2:
						// Mode 2 always tries to restore the saved bookmark offset; a database
						// error is logged and the comic still opens without it.
						ChapterDatabase chapterDatabase = new ChapterDatabase();
						try {
							chapterDatabase.open();
							BookmarkRecord bookmark = chapterDatabase.findBookmark(file
									.getAbsolutePath());
							if (bookmark != null)
								newIntent.putExtra("sectOffset",
										bookmark.getSectOffset());
						} catch (Exception e) {
							Logger.e(e);
						} finally {
							chapterDatabase.close();
						}
						newIntent.setClass(getBaseContext(), ComicActivity.class);// 2
																				// 型ndb（画册）
						newIntent.setData(Uri.fromFile(file));
						break;
					case 3:
						int currentPage = getIntent().getIntExtra(
								"sectOffset",
								-1);
						// Mode 3 uses a caller-given sectOffset and reads the bookmark only when
						// that extra is absent (-1).
						if (currentPage == -1) {
							ChapterDatabase bookmarkDatabase = new ChapterDatabase();
							try {
								bookmarkDatabase.open();
								BookmarkRecord bookmark = bookmarkDatabase
										.findBookmark(file.getAbsolutePath());
								if (bookmark != null)
									newIntent.putExtra("sectOffset",
											bookmark.getSectOffset());
							} catch (Exception e) {
								Logger.e(e);
							} finally {
								try {
									bookmarkDatabase.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							newIntent.putExtra("sectOffset", currentPage);
						}

						newIntent.setClass(getBaseContext(),
								MagazineActivity.class);// 3型ndb杂志
						newIntent.setDataAndType(Uri.fromFile(file),
								"nd.android.file/ndb");
						break;
					default:
						Toast.makeText(this, R.string.cannot_opendocument_tips, Toast.LENGTH_LONG).show();
						newIntent = null;
						break;
					}
					// Any failure while reading the mode or building the intent shows the
					// cannot-open toast instead of starting a reader.
					if (newIntent != null)
						startActivity(newIntent);
				} catch (Exception e) {
					Toast.makeText(this, R.string.cannot_opendocument_tips, Toast.LENGTH_LONG).show();
				}
				// already started above
				newIntent = null;
			}

			else if (locate.getType() == 101) {// 1型ndb
				newIntent = new Intent();
				newIntent.setClass(getBaseContext(), NdbType1Activity.class);
				newIntent.putExtra("ndbtype1filepath",
						locate.getPath());
			} else if (locate.getType() == 102) {// 2型ndb（画册）
				newIntent = new Intent();
				newIntent.setClass(getBaseContext(), ComicActivity.class);// 2
																		// 型ndb（画册）
				newIntent.setData(Uri.fromFile(new File(locate.getPath())));
			} else if (locate.getType() == 103) {// 3型ndb杂志
				newIntent = new Intent();
				newIntent.setClass(getBaseContext(), MagazineActivity.class);// 3型ndb杂志
				newIntent.setDataAndType(Uri.fromFile(new File(locate.getPath())), "nd.android.file/ndb");
			} else if (locate.getType() == 201 ||
					locate.getType() == 202 ||
					locate.getType() == 203) {// ndb杂志点击内容解析器页面
				// These types reuse the loader path, with the page count and magazine type taken
				// from the parsed location, and return with the loading view still shown.
				pageLoader = new ListItemClickListener(this);
				pageLoader.setLocation(locate);
				pageLoader.setPrimevalUrl(primevalUrl);
				pageLoader.load(locate.getMaxPage(), locate.getMagazineType(), 100);
				return ;
			} else if (locate.getType() == 0) {
				Logger.e(filepath);
				Toast.makeText(this, R.string.open_file_fail, Toast.LENGTH_SHORT).show();
			}

			if (newIntent != null)
				startActivity(newIntent);
		} catch (Throwable e) {
			// A failure anywhere above is logged, and the loading view and the activity are
			// closed.
			Logger.e(e);
			loadingDialog.dismiss();
			finish();
		}
		// Reached after a reader was started or nothing could be opened; with no loader, this
		// dispatcher has no more work and closes.
		if (pageLoader == null) {
			loadingDialog.dismiss();
			finish();
		}
	}
}
