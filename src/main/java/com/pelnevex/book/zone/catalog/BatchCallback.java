package com.pelnevex.book.zone.catalog;

/**
 * Told of the batch orders made from ChapterMenu.
 */
public interface BatchCallback {
}
