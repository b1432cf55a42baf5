package com.pelnevex.book.zone.catalog;

/**
 * The chapter list's side of ChapterMenu's purchases.
 */
public interface OnPurchaseListener extends PurchaseCallback {
}
