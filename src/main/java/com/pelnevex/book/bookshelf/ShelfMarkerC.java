package com.pelnevex.book.bookshelf;

/**
 * Marker interface.
 * 
 */
public interface ShelfMarkerC {
}
