package com.pelnevex.book.zone.catalog;

/**
 * One chapter download of the catalog: the address it was fetched from.
 */
public final class ZoneRequest {
	public final String url;

	public ZoneRequest(String url) {
		this.url = url;
	}
}
