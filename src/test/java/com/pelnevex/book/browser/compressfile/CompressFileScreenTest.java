package com.pelnevex.book.browser.compressfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowser2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A zip opened from the shelf or the file browser: its books are listed and one opens in the reader. */
@RunWith(RobolectricTestRunner.class)
public class CompressFileScreenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anArchiveListsItsBooksAndOpensTheOneTapped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File zip = tmp.newFile("books.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "one.txt", "two.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(("text of " + name).getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();

		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		FileBrowser2.create(shelf).openFile(zip);
		Intent open = shadowOf(shelf).getNextStartedActivity();
		CompressFileActivity archive = Robolectric.buildActivity(CompressFileActivity.class, open).setup().get();
		ListView list = (ListView) ((ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("two.txt", list.getAdapter().getItem(1));

		list.performItemClick(null, 1, 1);
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
		File extracted = new File(reader.getStringExtra("absolutePath"));
		assertEquals("text of two.txt", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
	}
}
