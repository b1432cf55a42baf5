package com.pelnevex.book.zone.catalog;

/**
 * Listener of a single paid-chapter download ({@link ChapterDownloader}); the same calls as
 * {@link CatalogListener}, so a catalog listener can be used where this is asked for.
 */
public interface DownloadListener extends CatalogListener {
}
