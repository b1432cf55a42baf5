// Stand-in for the native zip library's bridge: takes one entry out of a zip with java.util.zip.
package com.pelnevex.zip;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipJNIInterface {

	private ZipJNIInterface() {
	}

	/** Takes the entry named entryName out of the zip to destPath; entry names are read in charset. */
	public static boolean UnZip(String zipPath, String entryName, String destPath, String charset) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath, Charset.forName(charset));
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null || entry.isDirectory())
				return false;
			InputStream in = zip.getInputStream(entry);
			OutputStream out = new FileOutputStream(destPath);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (zip != null)
					zip.close();
			} catch (Exception e) {
				// closing only
			}
		}
	}
}
