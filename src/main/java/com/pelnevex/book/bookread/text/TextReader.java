package com.pelnevex.book.bookread.text;

/**
 * The reader a bookshelf popup may hold on to while it is shown; the popup only drops it again
 * when released, so it carries nothing of its own.
 */
public final class TextReader {
}
