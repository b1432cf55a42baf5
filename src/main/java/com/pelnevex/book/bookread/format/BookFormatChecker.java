package com.pelnevex.book.bookread.format;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.bookread.model.BookInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Online books stand on the shelf as small .ndl files: a properties list (bookid, bookname,
 * author, url, type, pagesize, imgurl, description, notice). This class writes and reads them.
 */
public final class BookFormatChecker {

	public static final String SUFFIX = ".ndl";

	private BookFormatChecker() {
	}

	/** The directory that holds the .ndl files of the shelf. */
	public static File getBookDir() {
		File root = ApplicationInit.appContext.getExternalFilesDir(null);
		if (root == null)
			root = ApplicationInit.appContext.getFilesDir();
		File dir = new File(root, "Books");
		dir.mkdirs();
		return dir;
	}

	public static File fileFor(String bookName) {
		String name = bookName == null ? "book" : bookName.replaceAll("[\\\\/:*?\"<>|]", "_");
		return new File(getBookDir(), name + SUFFIX);
	}

	public static boolean isSupported(String path) {
		return path != null && path.toLowerCase(Locale.getDefault()).endsWith(SUFFIX);
	}

	public static boolean isBookPackage(String fileName) {
		return isSupported(fileName);
	}

	public static boolean isNdlFile(String path) {
		return isSupported(path) && new File(path).isFile();
	}

	public static boolean hasBookInfo(String path) {
		BookInfo info = readBookInfo(path);
		return info != null && info.getBookId().length() > 0;
	}

	/** Writes the .ndl file of an online book unless one exists for it. */
	public static File check(String bookId, String bookName, int type, String url) {
		File file = fileFor(bookName);
		if (!file.exists()) {
			BookInfo info = new BookInfo();
			info.setBookId(bookId);
			info.setBookName(bookName);
			info.setBookType(type);
			info.setUrl(url);
			write(info, file.getAbsolutePath());
		}
		return file;
	}

	/** The listen form: the book's own URL and the action that opened it. */
	public static File check(String bookId, String bookUrl, String bookName, String actionUrl) {
		File file = check(bookId, bookName, 1, actionUrl);
		BookInfo info = readBookInfo(file.getAbsolutePath());
		if (info != null && info.getResId().length() == 0) {
			info.setResId(bookUrl);
			write(info, file.getAbsolutePath());
		}
		return file;
	}

	/** Refreshes the page size and read URL of an existing .ndl file. */
	public static void update(String bookName, String bookId, int pageSize, String url) {
		File file = fileFor(bookName);
		BookInfo info = file.exists() ? readBookInfo(file.getAbsolutePath()) : null;
		if (info == null) {
			info = new BookInfo();
			info.setBookName(bookName);
			info.setBookType(5);
		}
		info.setBookId(bookId);
		info.setPageSize(pageSize);
		info.setUrl(url);
		write(info, file.getAbsolutePath());
	}

	public static BookInfo readInfo(String path) {
		return readBookInfo(path);
	}

	public static BookInfo parse(String path) {
		BookInfo info = readBookInfo(path);
		return info != null ? info : new BookInfo();
	}

	public static BookInfo readBookInfo(String path) {
		if (!isSupported(path))
			return null;
		File file = new File(path);
		if (!file.isFile())
			return null;
		Properties p = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			p.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
		BookInfo info = new BookInfo();
		info.setPath(path);
		info.setBookId(p.getProperty("bookid", ""));
		info.setBookName(p.getProperty("bookname", ""));
		info.setAuthor(p.getProperty("author", ""));
		info.setUrl(p.getProperty("url", ""));
		info.setImageUrl(p.getProperty("imgurl", ""));
		info.setDescription(p.getProperty("description", ""));
		info.setResId(p.getProperty("resid", ""));
		info.setBookType(toInt(p.getProperty("type"), 0));
		info.setPageSize(toInt(p.getProperty("pagesize"), 0));
		if ("1".equals(p.getProperty("notice")))
			info.refreshNoticeFlag();
		return info;
	}

	/** The push record of an online book's .ndl file, or null. */
	public static ChapterPushInfo getBookInfo(String path) {
		BookInfo info = readBookInfo(path);
		if (info == null)
			return null;
		ChapterPushInfo push = new ChapterPushInfo();
		push.bookId = info.getBookId();
		push.bookName = info.getBookName();
		push.bookType = info.getBookType();
		push.actionUrl = info.getUrl();
		push.chapterCount = info.getPageSize();
		return push;
	}

	public static boolean write(BookInfo info, String path) {
		Properties p = new Properties();
		p.setProperty("bookid", info.getBookId());
		p.setProperty("bookname", info.getBookName());
		p.setProperty("author", info.getAuthor());
		p.setProperty("url", info.getUrl());
		p.setProperty("imgurl", info.getImageUrl());
		p.setProperty("description", info.getIntroduction());
		p.setProperty("resid", info.getResId());
		p.setProperty("type", String.valueOf(info.getBookType()));
		p.setProperty("pagesize", String.valueOf(info.getPageSize()));
		p.setProperty("notice", info.isNotice() ? "1" : "0");
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			p.store(new java.io.OutputStreamWriter(out, "UTF-8"), null);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException e) {
			}
	}
}
