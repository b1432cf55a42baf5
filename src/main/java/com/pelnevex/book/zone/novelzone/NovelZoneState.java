package com.pelnevex.book.zone.novelzone;

/**
 * The online book being read: reset before a local file is opened, so that the reader does not
 * take it for the online book (the chapter source and the chapter downloader are dropped).
 */
public final class NovelZoneState {

	private NovelZoneState() {
	}

	public static void reset() {
		ChapterUrlBuilder.clearInstance();
		NovelDownloader.clearInstance();
	}
}
