package com.pelnevex.book.browser.compressfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.unrar.ShadowRARFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A zip or rar opened from the shelf or the file browser: its books are listed and one opens in the reader. */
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

		Intent reader = opensTheSecondBook(zip);
		assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
	}

	/** Opens the archive as the file browser does, checks its two books are listed, taps the second: the reader's intent. */
	private static Intent opensTheSecondBook(File archiveFile) throws IOException {
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		FileBrowserHelper.create(shelf).openFile(archiveFile);
		Intent open = shadowOf(shelf).getNextStartedActivity();
		CompressFileActivity archive = Robolectric.buildActivity(CompressFileActivity.class, open).setup().get();
		ListView list = (ListView) ((ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("two.txt", list.getAdapter().getItem(1));

		list.performItemClick(null, 1, 1);
		// The reader opens the tapped book of the archive, with the archive's books to read on to.
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(archiveFile.getAbsolutePath(), reader.getStringExtra("absolutePath"));
		assertEquals("two.txt", reader.getStringExtra("chapterName"));
		assertEquals(Arrays.asList("one.txt", "two.txt"), reader.getStringArrayListExtra("filePathList"));
		assertEquals(1, reader.getIntExtra("filePosition", -1));
		return reader;
	}

	/** Writes one header block of a RAR 4 archive: its CRC, type, flags and size, then the rest. */
	private static void block(ByteArrayOutputStream out, int type, int flags, byte[] rest) {
		ByteBuffer head = ByteBuffer.allocate(7 + rest.length).order(ByteOrder.LITTLE_ENDIAN);
		head.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
		byte[] bytes = head.array();
		CRC32 crc = new CRC32();
		crc.update(bytes, 2, bytes.length - 2);
		bytes[0] = (byte) crc.getValue();
		bytes[1] = (byte) (crc.getValue() >> 8);
		out.write(bytes, 0, bytes.length);
	}

	/** A RAR 4 archive whose files are stored, not packed. */
	private static File rar(File file, String... names) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00 });
		block(out, 0x73, 0, new byte[6]);
		for (String name : names) {
			byte[] title = name.getBytes(StandardCharsets.UTF_8);
			byte[] data = ("text of " + name).getBytes(StandardCharsets.UTF_8);
			CRC32 crc = new CRC32();
			crc.update(data);
			ByteBuffer head = ByteBuffer.allocate(25 + title.length).order(ByteOrder.LITTLE_ENDIAN);
			head.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
					.putInt(0x50210000).put((byte) 20).put((byte) 0x30).putShort((short) title.length)
					.putInt(0x20).put(title);
			block(out, 0x74, 0x8000, head.array());
			out.write(data);
		}
		block(out, 0x7b, 0x4000, new byte[0]);
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	@Test
	@Config(shadows = ShadowRARFile.class)
	public void aRarListsItsBooksAndOpensTheOneTapped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		opensTheSecondBook(rar(tmp.newFile("books.rar"), "one.txt", "two.txt"));
	}
}
