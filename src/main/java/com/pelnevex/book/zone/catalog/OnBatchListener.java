package com.pelnevex.book.zone.catalog;

/**
 * The chapter list's side of ChapterMenu's batch orders.
 */
public interface OnBatchListener extends BatchCallback {
}
