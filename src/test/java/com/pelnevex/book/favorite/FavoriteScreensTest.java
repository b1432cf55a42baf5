package com.pelnevex.book.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.text.OnlineBookTest;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The history, bookmark and note screens as the store's links and the reader open them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteScreensTest {

	private File book;

	@Before
	public void setUp() throws Exception {
		ApplicationInit.appContext = RuntimeEnvironment.getApplication();
		// The phone's card, where the books are.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
		FileOutputStream out = new FileOutputStream(book);
		out.write("chapter one".getBytes("UTF-8"));
		out.close();
	}

	private static <T extends View> T find(View root, Class<T> type) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			if (type.isInstance(v))
				return type.cast(v);
			if (v instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++)
					views.add(((ViewGroup) v).getChildAt(j));
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static <T extends Activity> T start(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Bundle extra(String key, int value) {
		Bundle b = new Bundle();
		b.putInt(key, value);
		return b;
	}

	@Test
	public void historyOpensABookInTheReaderAndForgetsALongPressedOne() {
		ChapterDatabase db = new ChapterDatabase();
		db.open();
		BookmarkRecord r = new BookmarkRecord();
		r.setPath(book.getAbsolutePath());
		r.setReadTime(1L); // a book on the phone: the reader keeps its row with no name
		db.addHistory(r);
		db.close();

		FavoritesActivity history = start(FavoritesActivity.class, extra("show_view", 0));
		ListView list = find(history.getWindow().getDecorView(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("a.txt"));

		list.performItemClick(null, 0, 0);
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		db.open();
		assertNull(db.find(book.getAbsolutePath()));
		db.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader's pages, drawn as the phone draws them
	public void anOnlineBooksRowInTheHistoryReopensItAtItsChapterWhoseKeyTurnsToTheNextChapter() throws Exception {
		OnlineBookTest.startServer();
		ContentServerStandIn server = ContentServerStandIn.start();
		StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
		ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
		ContentServerStandIn.Book book = server.books().get(3);
		OnlineBookTest.close(OnlineBookTest.readOnline(server, book), 0);
		Thread.sleep(2100); // the book's link, followed within two seconds of the last time, is dropped
		TextViewerActivity reader = OnlineBookTest.readOnline(server, book);
		OnlineBookTest.turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
		OnlineBookTest.close(reader, 1);

		// A store page's history link opens the list, whose rows name the book, one a chapter left;
		// a tap on the older one reopens the book at chapter 1, and the key at its end turns to chapter 2.
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		NdActionDispatcher.create(page).handleUrl(new WebView(page), "ndaction:history", null, null, false);
		FavoritesActivity history = Robolectric.buildActivity(FavoritesActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		ListView list = find(history.getWindow().getDecorView(), ListView.class);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(1).toString().startsWith(book.title));
		ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
		while (started.getNextStartedActivity() != null)
			; // what was started before
		OnlineBookTest.tap(list.getChildAt(1));
		Intent reopened = null;
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && reopened == null; ) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a list takes a tap once the row's pressed look ends
			Thread.sleep(25);
			reopened = started.getNextStartedActivity();
		}
		TextViewerActivity again = OnlineBookTest.open(reopened, book.chapters.get(0)[1]);
		OnlineBookTest.turn(again, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
		OnlineBookTest.close(again, 1); // its save done before the next test's folder
	}

	@Test
	public void aTappedBookmarkOpensItsBookAndATappedNoteGoesBackToTheReader() {
		FavoriteStore store = new FavoriteStore();
		store.open();
		FavoriteEntry mark = new FavoriteEntry();
		mark.setPath(book.getAbsolutePath());
		mark.setChapterIndex(2);
		mark.setOffset(500L);
		store.save(mark);
		store.close();

		FavoritesActivity marks = start(FavoritesActivity.class, extra("show_view", 1));
		ListView list = find(marks.getWindow().getDecorView(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(book.getAbsolutePath(), reader.getStringExtra("absolutePath"));

		ChapterDatabase db = new ChapterDatabase();
		db.open();
		BookmarkNote first = note(db, "first");
		BookmarkNote second = note(db, "second");
		note(db, "elsewhere");
		db.close();
		Bundle ids = new Bundle();
		ids.putString("booknoteids", first.getId() + "," + second.getId());
		BookNoteEditListActivity notes = start(BookNoteEditListActivity.class, ids);
		list = find(notes.getWindow().getDecorView(), ListView.class);
		assertEquals(2, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
		assertEquals(book.getAbsolutePath(), shadowOf(notes).getResultIntent().getStringExtra("absolutePath"));
	}

	private BookmarkNote note(ChapterDatabase db, String text) {
		BookmarkNote n = new BookmarkNote();
		n.setBookPath(book.getAbsolutePath());
		// Each note marks its own text: a note on the same text would take the words of the last.
		n.setStartOffset(text.length());
		n.setEndOffset(text.length() + 1);
		n.setNoteContent(text);
		db.insertNote(n);
		return n;
	}

	@Test
	public void aNewBookmarkTakesTheSummaryTheReaderOffered() {
		Bundle offered = new Bundle();
		offered.putString("defaultSummary", "the first line");
		BookMarkAddDiaActivity dialog = start(BookMarkAddDiaActivity.class, offered);
		EditText summary = find(dialog.getWindow().getDecorView(), EditText.class);
		assertEquals("the first line", summary.getText().toString());
		summary.setText("my mark");
		find(dialog.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("my mark", shadowOf(dialog).getResultIntent().getStringExtra("summary"));
	}
}
