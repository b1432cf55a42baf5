package com.pelnevex.book.bookread.text.readfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The chapters of a plain text book: the lines that read as chapter headings ("第十二章 …",
 * "Chapter 3", "卷一 …"), with their character offsets. A split keeps them in "BOOK.idx", one
 * "offset TAB title" a line.
 */
public final class ChapterIndex {

	private static final Pattern HEADING = Pattern.compile(
			"^\\s*(第[0-9零一二三四五六七八九十百千万两〇]+[章节回卷集部篇]|[卷]?[0-9零一二三四五六七八九十百千]+[、.．]|(chapter|Chapter|CHAPTER)\\s+[0-9IVXLC]+|序[章言]?|楔子|引子|尾声|后记|番外).{0,40}$");

	public final ArrayList<Long> offsets = new ArrayList<Long>();
	public final ArrayList<String> titles = new ArrayList<String>();

	/** Scans the text; progress hears each tenth of it read (0 to 100), and may stop the scan. */
	public static ChapterIndex scan(String text, Progress progress) {
		ChapterIndex index = new ChapterIndex();
		int pos = 0;
		int lastPercent = -1;
		while (pos < text.length()) {
			int end = text.indexOf('\n', pos);
			if (end < 0)
				end = text.length();
			String line = text.substring(pos, end).trim();
			if (line.length() > 0 && line.length() <= 50 && HEADING.matcher(line).matches()) {
				index.offsets.add((long) pos);
				index.titles.add(line);
			}
			pos = end + 1;
			int percent = (int) (100L * Math.min(pos, text.length()) / Math.max(1, text.length()));
			if (progress != null && percent / 10 != lastPercent / 10) {
				lastPercent = percent;
				if (!progress.onProgress(percent))
					return null;
			}
		}
		if (index.offsets.isEmpty() || index.offsets.get(0) > 0) {
			index.offsets.add(0, 0L);
			index.titles.add(0, text.length() == 0 ? "" : text.substring(0, Math.min(20, text.length())).trim());
		}
		return index;
	}

	public interface Progress {
		/** False stops the scan. */
		boolean onProgress(int percent);
	}

	public static File indexFile(String bookPath) {
		return new File(bookPath + ".idx");
	}

	public void save(File file) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			for (int i = 0; i < offsets.size(); i++)
				w.write(offsets.get(i) + "\t" + titles.get(i).replace('\t', ' ').replace('\n', ' ') + "\n");
		} finally {
			w.close();
		}
	}

	public static ChapterIndex load(File file) throws IOException {
		ChapterIndex index = new ChapterIndex();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				int tab = line.indexOf('\t');
				if (tab <= 0)
					continue;
				index.offsets.add(Long.parseLong(line.substring(0, tab)));
				index.titles.add(line.substring(tab + 1));
			}
		} catch (NumberFormatException e) {
			throw new IOException("bad chapter index");
		} finally {
			r.close();
		}
		return index;
	}

	/** The chapter that holds the offset. */
	public int find(long offset) {
		int found = 0;
		for (int i = 0; i < offsets.size(); i++)
			if (offsets.get(i) <= offset)
				found = i;
		return found;
	}
}
