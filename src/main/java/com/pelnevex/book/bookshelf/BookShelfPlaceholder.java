/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelnevex.book.bookshelf;

public final class BookShelfPlaceholder {
}
