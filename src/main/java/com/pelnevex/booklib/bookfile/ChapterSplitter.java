package com.pelnevex.booklib.bookfile;

/** Splits a long text chapter into the pieces the reader pages through. */
public class ChapterSplitter {
}
