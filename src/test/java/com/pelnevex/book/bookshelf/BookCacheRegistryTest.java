package com.pelnevex.book.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnevex.book.ApplicationInit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Which shelf books and folders count as new, and what the registry keeps across a reload. */
@RunWith(RobolectricTestRunner.class)
public class BookCacheRegistryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		ApplicationInit.appContext = RuntimeEnvironment.getApplication();
		BookCacheRegistry.setCallback(new BookshelfCallback(ApplicationInit.appContext));
		BookCacheRegistry.load();
	}

	@Test
	public void aFolderIsNewWhileABookInItWasNotOpened() throws IOException {
		File folder = tmp.newFolder("shelf");
		File book = new File(folder, "a.txt");
		assertTrue(book.createNewFile());
		new File(folder, "skip.log").createNewFile();

		BookCacheRegistry.scanDirectory(folder, new FileDisplayFilter(new String[] { ".log" }, new String[0],
				new String[] { ".txt" }));
		assertTrue(BookCacheRegistry.contains(book.getPath()));
		assertFalse(BookCacheRegistry.contains(new File(folder, "skip.log").getPath()));
		assertTrue(BookCacheRegistry.isNew(book.getPath(), false));
		assertTrue(BookCacheRegistry.isNew(folder.getPath(), true));

		BookCacheRegistry.onFileOpened(book);
		assertFalse(BookCacheRegistry.isNew(book.getPath(), false));
		assertFalse(BookCacheRegistry.isNew(folder.getPath(), true));
		assertTrue(BookCacheRegistry.isRead(book.getPath(), false));
	}

	@Test
	public void changesKeptOnlyInMemoryAreWrittenByFlush() throws IOException {
		File book = tmp.newFile("b.txt");
		BookCacheRegistry.addPath(book.getPath());
		BookCacheRegistry.record(book.getPath(), "77");
		BookCacheRegistry.load();
		assertFalse(BookCacheRegistry.contains(book.getPath()));

		BookCacheRegistry.addPath(book.getPath());
		BookCacheRegistry.record(book.getPath(), "77");
		BookCacheRegistry.flush();
		BookCacheRegistry.load();
		assertEquals("77", BookCacheRegistry.getBookId(book.getPath()));
		assertEquals(book.getPath(), new BookCacheStore().queryByBookAndTitle("77", "b").path);
	}

	@Test
	public void booksGoneFromAFolderLeaveTheRegistry() throws IOException {
		File folder = tmp.newFolder("f");
		File kept = new File(folder, "k.txt");
		File gone = new File(folder, "g.txt");
		kept.createNewFile();
		BookCacheRegistry.addPath(kept.getPath());
		BookCacheRegistry.addPath(gone.getPath());
		BookCacheRegistry.syncFolder(folder);
		assertTrue(BookCacheRegistry.contains(kept.getPath()));
		assertFalse(BookCacheRegistry.contains(gone.getPath()));
	}
}
