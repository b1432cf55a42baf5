package com.pelnevex.book.browser.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The file browser's name and type orders. */
public class NameOrderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> names(List<File> files) {
		List<String> out = new ArrayList<String>();
		for (File f : files)
			out.add(f.getName());
		return out;
	}

	@Test
	public void foldersComeFirstThenNamesWhateverTheirCase() throws Exception {
		List<File> files = new ArrayList<File>();
		files.add(tmp.newFile("b.txt"));
		files.add(tmp.newFolder("Zeta"));
		files.add(tmp.newFile("A.txt"));
		files.add(tmp.newFolder("alpha"));
		Collections.sort(files, new FileNameComparator());
		assertEquals(Arrays.asList("alpha", "Zeta", "A.txt", "b.txt"), names(files));
	}

	@Test
	public void entriesGoByTypeThenName() {
		List<Object> entries = new ArrayList<Object>(Arrays.asList("b.txt", "a.jpg", "c.TXT", "a.txt", "readme"));
		Collections.sort(entries, new FileTypeComparator(null));
		assertEquals(Arrays.asList("readme", "a.jpg", "a.txt", "b.txt", "c.TXT"), entries);
	}
}
