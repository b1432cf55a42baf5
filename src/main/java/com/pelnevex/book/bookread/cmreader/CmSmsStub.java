/*
 * Empty public class with no members or behavior.
 */
package com.pelnevex.book.bookread.cmreader;

public class CmSmsStub {
}
