package com.pelnevex.book.zone.catalog;

/**
 * Told of the purchases made from ChapterMenu's sale offers.
 */
public interface PurchaseCallback {
}
