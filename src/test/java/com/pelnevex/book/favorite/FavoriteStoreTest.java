package com.pelnevex.book.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading history, notes and bookmarks as the shelf, the file browser and the reader read them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

	private final ChapterDatabase history = new ChapterDatabase();
	private final FavoriteStore bookmarks = new FavoriteStore();

	@Before
	public void open() {
		ApplicationInit.appContext = RuntimeEnvironment.getApplication();
		history.open();
		bookmarks.open();
	}

	@After
	public void close() {
		history.close();
		bookmarks.close();
	}

	private static BookmarkRecord record(String path, long readTime) {
		BookmarkRecord r = new BookmarkRecord();
		r.setPath(path);
		r.setBookId("42");
		r.setReadTime(readTime);
		r.setLocation(1234L);
		r.setSectOffset(7);
		r.setTitle("Title");
		r.setChapterName("Chapter 3");
		r.setChapterIndex(3);
		return r;
	}

	@Test
	public void historyReadsBackInEachCallersColumns() {
		history.addHistory(record("/books/a.txt", 100L));
		history.addHistory(record("/books/a.txt", 200L));

		Cursor shelf = history.queryCursor();
		assertEquals(1, shelf.getCount());
		shelf.moveToFirst();
		assertEquals("/books/a.txt", shelf.getString(0));
		assertEquals(200L, shelf.getLong(2));
		assertEquals(1234L, shelf.getLong(5));
		assertEquals(3, shelf.getInt(9));
		assertEquals("Title", shelf.getString(13));
		assertEquals("Chapter 3", shelf.getString(14));
		shelf.close();

		Cursor files = history.queryHistory("/books/a.txt");
		files.moveToFirst();
		assertEquals(1234L, files.getLong(2));
		assertEquals(7, files.getInt(3));
		assertEquals("Chapter 3", files.getString(8));
		files.close();

		assertEquals(200L, history.findByBookId("42").getReadTime());
		assertNull(history.find("/books/none.txt"));
	}

	@Test
	public void movingAndDeletingAFolderTakesItsBooksAlong() {
		history.addHistory(record("/books/dir/a.txt", 1L));
		history.addHistory(record("/books/dirx/b.txt", 2L));
		history.movePaths("/books/dir", "/books/new");
		assertNull(history.find("/books/dir/a.txt"));
		assertEquals(1L, history.find("/books/new/a.txt").getReadTime());
		assertEquals(2L, history.find("/books/dirx/b.txt").getReadTime());

		history.deletePaths("/books/new");
		assertNull(history.find("/books/new/a.txt"));
		assertEquals(1, history.getAll().size());
	}

	@Test
	public void deletingAFolderLeavesAFolderOfALikeName() {
		history.addHistory(record("/books/sci_fi/a.txt", 1L));
		history.addHistory(record("/books/sci-fi/b.txt", 2L));
		history.deletePaths("/books/sci_fi");
		assertNull(history.find("/books/sci_fi/a.txt"));
		assertEquals(2L, history.find("/books/sci-fi/b.txt").getReadTime());
	}

	@Test
	public void notesAreReadByIdInTheEntryColumns() {
		BookmarkNote note = new BookmarkNote();
		note.setBookPath("/books/a.txt");
		note.setStartOffset(10L);
		note.setEndOffset(20L);
		note.setNoteContent("my note");
		note.setMarkTime(99L);
		history.insertNote(note);
		BookmarkNote other = new BookmarkNote();
		other.setBookPath("/books/a.txt");
		history.insertNote(other);

		Cursor c = history.queryByIds(note.getId() + ",");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(note.getId(), c.getInt(0));
		assertEquals("my note", c.getString(2));
		assertEquals(99L, c.getLong(6));
		assertEquals("/books/a.txt", c.getString(14));
		assertEquals(10L, c.getLong(17));
		assertEquals(20L, c.getLong(18));
		c.close();

		history.delete(note);
		assertEquals(1, ChapterDatabase.readEntries(history.queryNotes("/books/a.txt")).size());
	}

	@Test
	public void aBookmarkIsFoundOnlyOnItsPage() {
		FavoriteEntry e = new FavoriteEntry();
		e.setPath("/books/a.txt");
		e.setChapterIndex(2);
		e.setOffset(500L);
		bookmarks.save(e);

		Cursor onPage = bookmarks.query("/books/a.txt", null, null, 2, null, 400L, 0, 600L, 0, 0, 0);
		assertEquals(1, onPage.getCount());
		onPage.close();
		Cursor nextPage = bookmarks.query("/books/a.txt", null, null, 2, null, 600L, 0, 800L, 0, 0, 0);
		assertEquals(0, nextPage.getCount());
		nextPage.close();
		assertTrue(bookmarks.update("/books/a.txt", null, null, 2, "c", 400L, 0, 600L, 0, 0, 0));
		assertFalse(bookmarks.update("/books/a.txt", null, null, 3, "c", 400L, 0, 600L, 0, 0, 0));
	}

	@Test
	public void aBookTakesBookmarksUpToTheLimit() {
		for (int i = 0; i < FavoriteStore.MAX_BOOKMARKS; i++) {
			assertTrue(bookmarks.canAddBookmark("7", 1));
			BookMark mark = new BookMark();
			mark.setBookId("7");
			mark.setBookType(1);
			mark.setPosition(i);
			assertTrue(bookmarks.addBookmark(mark));
		}
		assertFalse(bookmarks.canAddBookmark("7", 1));
		assertTrue(bookmarks.canAddBookmark("7", 2));

		assertTrue(bookmarks.hasBookmark("7", 5L, 1));
		assertTrue(bookmarks.deleteBookmark("7", 1, null, 5L, 0, 0));
		assertFalse(bookmarks.hasBookmark("7", 5L, 1));
		assertTrue(bookmarks.canAddBookmark("7", 1));
	}
}
