package com.pelnevex.booklib.parser.ndb;

import java.io.File;

/**
 * A reader location for NDB content. A plain file path is type 1 (or 0 when the file is absent).
 * Built locations read "ndb:TYPE:FIELD:...": types 101 to 103 name an NDB reader for a path,
 * 201 to 203 a magazine page set ("ndb:TYPE:MAXPAGE:PATH"), and bookmark paths end with the
 * name shown for them.
 */
public final class NdbLocationParser {

	private static final String PREFIX = "ndb:";

	private int type;
	private int maxPage;
	private String path;
	private String[] fields = new String[0];

	public NdbLocationParser(String location) {
		if (location == null) {
			type = 0;
			return;
		}
		if (location.startsWith(PREFIX)) {
			String[] parts = location.substring(PREFIX.length()).split(":", -1);
			try {
				type = Integer.parseInt(parts[0]);
			} catch (NumberFormatException e) {
				type = 0;
				return;
			}
			fields = new String[parts.length - 1];
			System.arraycopy(parts, 1, fields, 0, fields.length);
			if (type > 200 && type < 300 && fields.length >= 2) {
				try {
					maxPage = Integer.parseInt(fields[0]);
				} catch (NumberFormatException e) {
					maxPage = 0;
				}
				path = join(fields, 1);
			} else if (fields.length > 0) {
				path = join(fields, 0);
			}
		} else {
			path = location;
			type = new File(location).exists() ? 1 : 0;
		}
	}

	public NdbLocationParser(int type, int maxPage, String path) {
		this.type = type;
		this.maxPage = maxPage;
		this.path = path;
		this.fields = type > 200 && type < 300 ? new String[] { String.valueOf(maxPage), path } : new String[] { path };
	}

	private static String join(String[] parts, int from) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < parts.length; i++) {
			if (i > from)
				sb.append(':');
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/** The location type of a magazine type (1 to 3 become 201 to 203). */
	public static int toLocationType(int magazineType) {
		return 200 + magazineType;
	}

	public static String buildPath(long type, Object... parts) {
		StringBuilder sb = new StringBuilder(PREFIX).append(type);
		for (Object part : parts)
			sb.append(':').append(part);
		return sb.toString();
	}

	public int getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public int getMagazineType() {
		return type > 200 ? type - 200 : type > 100 ? type - 100 : type;
	}

	public boolean hasLocation() {
		return fields.length > 0;
	}

	/** The last field of a built location: the name shown for it. */
	public String getLocation() {
		return fields.length > 0 ? fields[fields.length - 1] : null;
	}

	@Override
	public String toString() {
		return type == 1 || fields.length == 0 ? String.valueOf(path) : buildPath(type, (Object[]) fields);
	}
}
