package com.pelnevex.booklib.parser.chm;

import android.text.Html;

import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An open CHM book as the reader uses it: its topics in the order of its contents file (.hhc), or
 * of its pages when it has none, each read as text once into "temp/chm_HASH/N.txt" under the
 * storage root. The book last opened stays open until clear().
 */
public final class ChmCache {

	/** A topic of the book: its title and page inside the CHM. */
	public static final class Entry {
		private final String title;
		private final String local;

		Entry(String title, String local) {
			this.title = title;
			this.local = local;
		}

		public String getTitle() {
			return title;
		}

		public String getLocal() {
			return local;
		}
	}

	private static ChmCache current;

	private static final Pattern OBJECT = Pattern.compile("<object[^>]*text/sitemap[^>]*>(.*?)</object>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile(
			"<param\\s+name\\s*=\\s*\"?(\\w+)\"?\\s+value\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private final String path;
	private final ChmFile chm;
	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	private ChmCache(String path) throws IOException {
		this.path = path;
		chm = new ChmFile(path);
		String hhc = null;
		for (String name : chm.names())
			if (name.toLowerCase(Locale.US).endsWith(".hhc"))
				hhc = name;
		if (hhc != null) {
			String html = decode(chm.read(chm.find(hhc)));
			Matcher object = OBJECT.matcher(html);
			while (object.find()) {
				String title = null, local = null;
				Matcher param = PARAM.matcher(object.group(1));
				while (param.find()) {
					if (param.group(1).equalsIgnoreCase("Name") && title == null)
						title = Html.fromHtml(param.group(2)).toString();
					else if (param.group(1).equalsIgnoreCase("Local") && local == null)
						local = param.group(2);
				}
				if (local != null)
					entries.add(new Entry(title != null ? title : local, local));
			}
		}
		if (entries.isEmpty()) {
			for (String name : chm.names()) {
				String lower = name.toLowerCase(Locale.US);
				if (name.startsWith("/") && (lower.endsWith(".htm") || lower.endsWith(".html")))
					entries.add(new Entry(name.substring(name.lastIndexOf('/') + 1), name));
			}
		}
	}

	public static synchronized ChmCache open(String path) throws IOException {
		if (current == null || !current.path.equals(path))
			current = new ChmCache(path);
		return current;
	}

	public static synchronized void clear() {
		current = null;
	}

	public String getPath() {
		return path;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Entry getEntry(int index) {
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	/** UTF-8 when the bytes are valid UTF-8, else GB18030. */
	static String decode(byte[] data) {
		try {
			return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
		} catch (CharacterCodingException e) {
			return new String(data, Charset.forName("GB18030"));
		}
	}

	/** The topic's page as a text file, written on first use. */
	public File extractText(int index) throws IOException {
		Entry entry = getEntry(index);
		if (entry == null)
			throw new IOException("no topic " + index);
		File out = new File(StoragePaths.toAbsolutePath("temp/chm_" + Integer.toHexString(path.hashCode()) + "/" + index + ".txt"));
		if (out.isFile())
			return out;
		String local = entry.getLocal();
		int hash = local.indexOf('#');
		if (hash >= 0)
			local = local.substring(0, hash);
		ChmFile.Entry page = chm.find(local.startsWith("/") ? local : "/" + local);
		if (page == null)
			throw new IOException("missing page " + local);
		String html = decode(chm.read(page));
		int head = html.toLowerCase(Locale.US).indexOf("<head");
		int headEnd = html.toLowerCase(Locale.US).indexOf("</head>");
		if (head >= 0 && headEnd > head)
			html = html.substring(0, head) + html.substring(headEnd + 7);
		out.getParentFile().mkdirs();
		File part = new File(out.getPath() + ".part");
		Writer writer = new OutputStreamWriter(new FileOutputStream(part), "UTF-8");
		try {
			writer.write(Html.fromHtml(html).toString());
		} finally {
			writer.close();
		}
		if (!part.renameTo(out))
			throw new IOException("cannot write " + out);
		return out;
	}
}
