/*
 * View-tag holder for an integer code that DownloadOptionListener reads on click.
 */
package com.pelnevex.book.zone.catalog;

public final class ActionTag {
	
	public int action;

	public ActionTag(int action) {
		super();
		this.action = action;
	}

}
