package com.pelnevex.book.core;

/**
 * One sitting of reading a book, the type of the reader's readSession field.
 */
public class ReadSession {
}
