package com.pelnevex.book.browser.compressfile;

import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A zip archive. */
public class ZipExtractor extends CompressFile {

	public ZipExtractor(String path) {
		super(path);
	}

	@Override
	public ArrayList<String> getEntryNames() {
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			ArrayList<String> names = new ArrayList<String>();
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (!entry.isDirectory())
					names.add(entry.getName());
			}
			return names;
		} catch (IOException e) {
			Logger.error(e);
			return null;
		} finally {
			close(zip);
		}
	}

	/** Takes an entry out to a file; the entry is found by its name, else by its index. */
	public void extractEntry(String entryName, int index, String target) throws IOException {
		ZipFile zip = new ZipFile(path);
		try {
			ZipEntry entry = entryName == null ? null : zip.getEntry(entryName);
			if (entry == null) {
				ArrayList<String> names = getEntryNames();
				if (names == null || index < 0 || index >= names.size())
					throw new IOException("no entry " + entryName + " in " + path);
				entry = zip.getEntry(names.get(index));
			}
			copy(zip, entry, prepare(target));
		} finally {
			close(zip);
		}
	}

	@Override
	public void extract(String entryName, int index) throws IOException {
		extractEntry(entryName, index, getTempPath(entryName));
	}

	@Override
	public void extractTo(String folder) throws IOException {
		ZipFile zip = new ZipFile(path);
		try {
			String root = new File(folder).getCanonicalPath() + File.separator;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File target = new File(folder, entry.getName());
				// An entry naming a place outside the folder ("../x") is skipped.
				if (!target.getCanonicalPath().startsWith(root))
					continue;
				if (entry.isDirectory())
					target.mkdirs();
				else
					copy(zip, entry, prepare(target.getPath()));
			}
		} finally {
			close(zip);
		}
	}

	private static void copy(ZipFile zip, ZipEntry entry, File target) throws IOException {
		InputStream in = zip.getInputStream(entry);
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}

	private static void close(ZipFile zip) {
		try {
			if (zip != null)
				zip.close();
		} catch (IOException e) {
			Logger.error(e);
		}
	}
}
