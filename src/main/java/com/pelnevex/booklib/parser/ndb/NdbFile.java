package com.pelnevex.booklib.parser.ndb;

import com.pelnevex.booklib.parser.ndb.core.NdbParser;

/**
 * An NDB file checked before it opens: valid, fully downloaded, with its header read.
 */
public final class NdbFile {

	private final String path;
	private final NdbParser parser;

	public NdbFile(String path) {
		this.path = path;
		this.parser = new NdbParser(path);
	}

	public boolean isValid() {
		return parser.isValid();
	}

	public boolean isIncomplete() {
		return parser.isIncomplete();
	}

	/** The parsed header, or null when the file is not an NDB book. */
	public NdbParser getHeader() {
		return parser.isValid() ? parser : null;
	}

	@Override
	public String toString() {
		return path;
	}
}
