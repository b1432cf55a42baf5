package com.pelnevex.booklib.parser.ndb;

import com.pelnevex.booklib.parser.ndb.core.NdbParser;

/**
 * An NDB book opened for its type, as the shelf decides the reader by it.
 */
public final class NdbBook {

	private final NdbParser parser;

	private NdbBook(NdbParser parser) {
		this.parser = parser;
	}

	public static NdbBook open(String path) {
		return path == null ? null : new NdbBook(new NdbParser(path));
	}

	public boolean isValid() {
		return parser.isValid();
	}

	public int getType() {
		return parser.getType();
	}
}
