package com.pelnevex.book.bookread.epub;

import android.text.Html;
import android.util.Xml;

import com.pelnevex.booklib.util.storage.StoragePaths;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An EPUB book: META-INF/container.xml names the package file, whose spine orders the chapter
 * documents; the titles come from the NCX table of contents where it names them. A chapter is read
 * as plain text, written once to "temp/CACHENAME/N.txt" under the storage root.
 */
public final class EpubBook {

	private static EpubBook current;

	private final String path;
	private final ArrayList<EpubChapter> chapters = new ArrayList<EpubChapter>();
	private String title = "";
	private String author = "";
	private String publisher = "";
	private String description = "";

	private EpubBook(String path) {
		this.path = path;
	}

	/** Opens the book at path; the last book opened is kept until release. */
	public static synchronized EpubBook open(String path) throws IOException {
		if (current != null && current.path.equals(path))
			return current;
		EpubBook book = new EpubBook(path);
		book.parse();
		current = book;
		return book;
	}

	public static synchronized void release() {
		current = null;
	}

	/** The folder name of a book's chapter cache, ending with '/'. */
	public static String cacheNameOf(String epubPath) {
		return "epub_" + Integer.toHexString(new File(epubPath).getAbsolutePath().hashCode()) + "/";
	}

	/** The cache file that marks the book's chapters as extracted before. */
	public static String getCachePath(String epubPath) {
		return StoragePaths.toAbsolutePath("temp/" + cacheNameOf(epubPath) + "index");
	}

	public String getCacheName() {
		return cacheNameOf(path);
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public int getChapterCount() {
		return chapters.size();
	}

	public ArrayList<EpubChapter> getChapters() {
		return chapters;
	}

	/** A chapter, its text file written to the cache on first use; null past the ends. */
	public EpubChapter getChapter(int index) {
		EpubChapter chapter = index >= 0 && index < chapters.size() ? chapters.get(index) : null;
		try {
			if (chapter != null)
				extractChapter(index);
		} catch (IOException e) {
			com.pelnevex.booklib.log.Logger.error(e);
		}
		return chapter;
	}

	/** The reading-order place of a chapter index, kept within the book. */
	public int getSpineIndex(int index) {
		return Math.max(0, Math.min(index, chapters.size() - 1));
	}

	/** The chapter after index, or index itself at the last one. */
	public int nextChapter(int index) {
		return Math.min(index + 1, chapters.size() - 1);
	}

	/** The chapter before index, or 0 at the first one. */
	public int prevChapter(int index) {
		return Math.max(index - 1, 0);
	}

	/** The chapter's text file in the cache, written from the book on first use. */
	public File extractChapter(int index) throws IOException {
		EpubChapter chapter = index >= 0 && index < chapters.size() ? chapters.get(index) : null;
		if (chapter == null)
			throw new IOException("no chapter " + index);
		File out = new File(StoragePaths.toAbsolutePath("temp/" + getCacheName() + chapter.getFileName()));
		if (out.exists())
			return out;
		out.getParentFile().mkdirs();
		ZipFile zip = new ZipFile(path);
		try {
			ZipEntry entry = zip.getEntry(chapter.getHref());
			if (entry == null)
				throw new IOException("missing " + chapter.getHref());
			String html = readString(zip.getInputStream(entry));
			String text = Html.fromHtml(stripHead(html)).toString();
			File part = new File(out.getPath() + ".part");
			Writer writer = new OutputStreamWriter(new FileOutputStream(part), "UTF-8");
			try {
				writer.write(text);
			} finally {
				writer.close();
			}
			if (!part.renameTo(out))
				throw new IOException("cannot write " + out);
		} finally {
			zip.close();
		}
		File index_ = new File(getCachePath(path));
		if (!index_.exists())
			new FileOutputStream(index_).close();
		return out;
	}

	private static String stripHead(String html) {
		int head = html.indexOf("<head");
		int end = html.indexOf("</head>");
		if (head >= 0 && end > head)
			html = html.substring(0, head) + html.substring(end + 7);
		return html;
	}

	private static String readString(InputStream in) throws IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private void parse() throws IOException {
		ZipFile zip = new ZipFile(path);
		try {
			String opfPath = null;
			XmlPullParser container = parser(zip, "META-INF/container.xml");
			for (int e = next(container); e != XmlPullParser.END_DOCUMENT; e = next(container))
				if (e == XmlPullParser.START_TAG && "rootfile".equals(container.getName()))
					opfPath = container.getAttributeValue(null, "full-path");
			if (opfPath == null)
				throw new IOException("no package file");
			String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";

			HashMap<String, String> manifest = new HashMap<String, String>();
			ArrayList<String> spine = new ArrayList<String>();
			String ncxId = null;
			XmlPullParser opf = parser(zip, opfPath);
			String field = null;
			for (int e = next(opf); e != XmlPullParser.END_DOCUMENT; e = next(opf)) {
				if (e == XmlPullParser.START_TAG) {
					String name = opf.getName();
					if ("item".equals(name)) {
						manifest.put(opf.getAttributeValue(null, "id"), resolve(base, opf.getAttributeValue(null, "href")));
					} else if ("itemref".equals(name)) {
						spine.add(opf.getAttributeValue(null, "idref"));
					} else if ("spine".equals(name)) {
						ncxId = opf.getAttributeValue(null, "toc");
					} else {
						field = name;
					}
				} else if (e == XmlPullParser.TEXT && field != null) {
					String text = opf.getText().trim();
					if (text.length() > 0) {
						if (field.endsWith("title") && title.length() == 0)
							title = text;
						else if (field.endsWith("creator") && author.length() == 0)
							author = text;
						else if (field.endsWith("publisher"))
							publisher = text;
						else if (field.endsWith("description"))
							description = text;
					}
				} else if (e == XmlPullParser.END_TAG) {
					field = null;
				}
			}

			HashMap<String, String> titles = new HashMap<String, String>();
			if (ncxId != null && manifest.containsKey(ncxId))
				readNcx(zip, manifest.get(ncxId), titles);

			for (String idref : spine) {
				String href = manifest.get(idref);
				if (href == null)
					continue;
				String chapterTitle = titles.get(href);
				int index = chapters.size();
				chapters.add(new EpubChapter(index, chapterTitle != null ? chapterTitle : String.valueOf(index + 1), href));
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		} finally {
			zip.close();
		}
	}

	private static void readNcx(ZipFile zip, String ncxPath, HashMap<String, String> titles)
			throws IOException, XmlPullParserException {
		String base = ncxPath.contains("/") ? ncxPath.substring(0, ncxPath.lastIndexOf('/') + 1) : "";
		XmlPullParser ncx = parser(zip, ncxPath);
		String label = null;
		boolean inText = false;
		for (int e = next(ncx); e != XmlPullParser.END_DOCUMENT; e = next(ncx)) {
			if (e == XmlPullParser.START_TAG) {
				if ("text".equals(ncx.getName()))
					inText = true;
				else if ("content".equals(ncx.getName()) && label != null) {
					String src = ncx.getAttributeValue(null, "src");
					if (src != null) {
						int hash = src.indexOf('#');
						String href = resolve(base, hash >= 0 ? src.substring(0, hash) : src);
						if (!titles.containsKey(href))
							titles.put(href, label);
					}
					label = null;
				}
			} else if (e == XmlPullParser.TEXT && inText) {
				label = ncx.getText().trim();
			} else if (e == XmlPullParser.END_TAG && "text".equals(ncx.getName())) {
				inText = false;
			}
		}
	}

	/** The zip entry name of href, which is relative to the folder base and may be %-encoded. */
	static String resolve(String base, String href) {
		if (href == null)
			return null;
		String[] parts = (base + android.net.Uri.decode(href)).split("/");
		ArrayList<String> out = new ArrayList<String>();
		for (String part : parts) {
			if (part.equals("..")) {
				if (!out.isEmpty())
					out.remove(out.size() - 1);
			} else if (part.length() > 0 && !part.equals(".")) {
				out.add(part);
			}
		}
		return android.text.TextUtils.join("/", out);
	}

	private static XmlPullParser parser(ZipFile zip, String name) throws IOException, XmlPullParserException {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null)
			throw new IOException("missing " + name);
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(new java.io.StringReader(readString(zip.getInputStream(entry))));
		return parser;
	}

	private static int next(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parser.next();
	}
}
