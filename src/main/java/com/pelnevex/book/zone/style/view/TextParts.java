/*
 * Holds a text split into prefix, body and suffix, each empty by default, and joins them in that
 * order for toString.
 */
package com.pelnevex.book.zone.style.view;

public final class TextParts {
	public String prefix;
	public String body;
	public String suffix;

	public TextParts() {
		this.prefix = "";
		this.body = "";
		this.suffix = "";
	}

	@Override
	public final String toString() {
		return this.prefix + this.body + this.suffix;
	}
}
