package com.pelnevex.book.browser.compressfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Listing zip archives and taking their entries out. */
@RunWith(RobolectricTestRunner.class)
public class CompressFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip(String... namesAndTexts) throws IOException {
		File file = tmp.newFile("book.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();
		return file;
	}

	private static String text(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void anEntryIsTakenOutByNameOrElseByIndex() throws IOException {
		File file = zip("one.txt", "first", "dir/two.txt", "second");
		ZipExtractor archive = (ZipExtractor) CompressFileFactory.open(file.getPath());
		assertEquals(Arrays.asList("one.txt", "dir/two.txt"), archive.getEntryNames());

		File out = new File(tmp.getRoot(), "x/out.txt");
		archive.extractEntry("dir/two.txt", 0, out.getPath());
		assertEquals("second", text(out));
		archive.extractEntry("gone.txt", 0, out.getPath());
		assertEquals("first", text(out));
		try {
			archive.extractEntry("gone.txt", 5, out.getPath());
			throw new AssertionError("no entry at 5");
		} catch (IOException expected) {
		}
	}

	@Test
	public void unpackingKeepsEntriesInsideTheTargetFolder() throws IOException {
		File file = zip("a.txt", "A", "../evil.txt", "E");
		File target = tmp.newFolder("target");
		assertEquals(0, CompressFileExtractor.extract(file.getPath(), target.getPath(), "1").getErrorCode());
		assertEquals("A", text(new File(target, "a.txt")));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());

		assertEquals(CompressFileExtractor.ERROR,
				CompressFileExtractor.extract(new File(tmp.getRoot(), "none.zip").getPath(), target.getPath(), "1").getErrorCode());
	}

	@Test
	public void theFirstEntryGoesToTheLocalFileUnlessItIsThere() throws IOException {
		File file = zip("c.txt", "chapter");
		CompressFileExtractor archive = new CompressFileExtractor(file.getPath());
		File local = new File(tmp.getRoot(), "c.txt");
		assertEquals(local.getPath(), archive.extract(local.getPath(), false));
		assertEquals("chapter", text(local));
		Files.write(local.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		archive.extract(local.getPath(), false);
		assertEquals("kept", text(local));
		archive.extract(local.getPath(), true);
		assertEquals("chapter", text(local));
		assertTrue(new CompressFileExtractor(new File(tmp.getRoot(), "none.zip").getPath()).extract(local.getPath(), true).isEmpty());
	}
}
