package com.pelnevex.book.browser.compressfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A zip archive the app unpacks: a downloaded plug-in or font (all of it, next to itself or into
 * a folder) or a chapter that comes zipped (its one entry, to read it).
 */
public class CompressFileExtractor extends ZipExtractor {

	/** The error code of a failed unpacking. */
	public static final int ERROR = -90;

	public CompressFileExtractor(String path) {
		super(path);
	}

	public List<String> listEntries() {
		ArrayList<String> names = getEntryNames();
		return names != null ? names : new ArrayList<String>();
	}

	public void extractEntry(String entryName, int index) throws IOException {
		extract(entryName, index);
	}

	public void extractEntryAt(String entryName, int index) throws IOException {
		extract(entryName, index);
	}

	/**
	 * Takes the first entry out to localFile (kept when it is there already, unless overwrite);
	 * the file's path, or "" when that fails.
	 */
	public String extract(String localFile, boolean overwrite) {
		if (!overwrite && new File(localFile).exists())
			return localFile;
		try {
			List<String> names = listEntries();
			if (names.isEmpty())
				return "";
			extractEntry(names.get(0), 0, localFile);
			return localFile;
		} catch (IOException e) {
			Logger.error(e);
			return "";
		}
	}

	/**
	 * Unpacks a whole archive into a folder (the archive's own folder when null); error code 0 when
	 * done. The version names what was unpacked for the log.
	 */
	public static ResultMessage extract(String archive, String folder, String version) {
		String target = folder != null ? folder : new File(archive).getParent();
		try {
			new CompressFileExtractor(archive).extractTo(target);
			return new ResultMessage(0);
		} catch (IOException e) {
			Logger.error("unpacking " + archive + " (" + version + ") failed: " + e);
			return new ResultMessage(ERROR);
		}
	}

	/**
	 * The reader's intent for a zipped chapter: its text entry taken out to the temp folder, with
	 * the extras given; null when the archive holds no text.
	 */
	public static Intent createIntent(Context context, String path, Bundle extras) throws IOException {
		CompressFileExtractor archive = new CompressFileExtractor(path);
		List<String> names = archive.listEntries();
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			if (name.toLowerCase(java.util.Locale.US).endsWith(".txt")) {
				archive.extract(name, i);
				Intent intent = new Intent(context, TextViewerActivity.class);
				extras.putString("absolutePath", getTempPath(name));
				intent.putExtras(extras);
				return intent;
			}
		}
		return null;
	}
}
