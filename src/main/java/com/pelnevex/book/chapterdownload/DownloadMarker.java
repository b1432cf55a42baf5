/*
 * Empty interface with no methods or constants, usable only as a type tag.
 */
package com.pelnevex.book.chapterdownload;

public interface DownloadMarker {

	};
