package com.pelnevex.book.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.data.BookmarkRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Moving and deleting shelf books takes their history, shelf records and registry entries along. */
@RunWith(RobolectricTestRunner.class)
public class BookFileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BookshelfCallback store;
	private final List<Object> managers = new ArrayList<Object>();

	@Before
	public void setUp() {
		ApplicationInit.appContext = RuntimeEnvironment.getApplication();
		store = new BookshelfCallback(ApplicationInit.appContext);
		BookCacheRegistry.setCallback(store);
		BookCacheRegistry.load();
		managers.add(store);
		managers.add(new ChapterDatabase());
		managers.add(new FavoriteStore());
	}

	private File book(File dir, String name) throws IOException {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write("text".getBytes("UTF-8"));
		out.close();
		return f;
	}

	private static void read(String path) {
		ChapterDatabase db = new ChapterDatabase();
		db.open();
		BookmarkRecord r = new BookmarkRecord();
		r.setPath(path);
		r.setReadTime(5L);
		db.addHistory(r);
		db.close();
	}

	private static BookmarkRecord history(String path) {
		ChapterDatabase db = new ChapterDatabase();
		db.open();
		try {
			return db.find(path);
		} finally {
			db.close();
		}
	}

	@Test
	public void movingAFolderMovesWhatIsKeptForItsBooks() throws IOException {
		File dir = tmp.newFolder("a");
		File a = book(dir, "x.txt");
		read(a.getPath());
		store.putRecord(a.getPath(), 2, "1");
		BookCacheRegistry.addPath(a.getPath());
		String target = new File(tmp.getRoot(), "b").getPath();

		assertEquals(BookFileUtils.SUCCESS, BookFileUtils.move(dir, target, managers));

		String moved = target + "/x.txt";
		assertTrue(new File(moved).isFile());
		assertNull(history(a.getPath()));
		assertNotNull(history(moved));
		assertEquals("1", store.getRecord(moved, 2));
		assertNull(store.getRecord(a.getPath(), 2));
		assertFalse(BookCacheRegistry.contains(a.getPath()));
		assertTrue(BookCacheRegistry.contains(target));
		assertTrue(BookCacheRegistry.contains(moved));
	}

	@Test
	public void aMoveOntoAnExistingFileFailsAndKeepsBoth() throws IOException {
		File a = book(tmp.getRoot(), "a.txt");
		File b = book(tmp.getRoot(), "b.txt");
		read(a.getPath());
		assertEquals(BookFileUtils.RENAME_FAILED, BookFileUtils.renameFile(a, b.getPath(), managers));
		assertTrue(a.exists());
		assertNotNull(history(a.getPath()));
	}

	@Test
	public void deletingAnEntryTakesItOffTheListAndForgetsIt() throws IOException {
		File a = book(tmp.getRoot(), "a.txt");
		File b = book(tmp.getRoot(), "b.txt");
		read(a.getPath());
		store.putRecord(a.getPath(), 2, "3");
		ArrayList<File> list = new ArrayList<File>();
		list.add(a);
		list.add(b);

		assertEquals(BookFileUtils.SUCCESS,
				BookFileUtils.deleteItem(list, 0, store, new FavoriteStore(), new ChapterDatabase()));

		assertFalse(a.exists());
		assertEquals(1, list.size());
		assertEquals(b, list.get(0));
		assertNull(history(a.getPath()));
		assertNull(store.getRecord(a.getPath(), 2));
		assertEquals(BookFileUtils.FAILED,
				BookFileUtils.deleteItem(list, 5, store, new FavoriteStore(), new ChapterDatabase()));
	}

	@Test
	public void deletingAFolderKeepsWhatIsKeptForAnotherFolderOfALikeName() throws IOException {
		File dir = tmp.newFolder("new_books");
		book(dir, "x.txt");
		File other = book(tmp.newFolder("new-books"), "y.txt");
		store.putRecord(other.getPath(), 2, "4");
		ArrayList<File> list = new ArrayList<File>();
		list.add(dir);

		assertEquals(BookFileUtils.SUCCESS,
				BookFileUtils.deleteItem(list, 0, store, new FavoriteStore(), new ChapterDatabase()));

		assertEquals("4", store.getRecord(other.getPath(), 2));
	}
}
