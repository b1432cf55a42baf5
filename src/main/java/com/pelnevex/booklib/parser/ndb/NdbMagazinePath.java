package com.pelnevex.booklib.parser.ndb;

/**
 * The bookmark path of a magazine page: magazine id, chapter, location and page, then its name.
 */
public final class NdbMagazinePath {

	private NdbMagazinePath() {
	}

	public static String build(long magazineId, int chapterIndex, long location, int pageIndex, String name) {
		return NdbLocationParser.buildPath(201, magazineId, chapterIndex, location, pageIndex, name);
	}
}
