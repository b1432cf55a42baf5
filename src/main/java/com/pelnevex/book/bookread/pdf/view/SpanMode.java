package com.pelnevex.book.bookread.pdf.view;

/** How far a page may be zoomed out: the default fits the whole page to the screen. */
enum SpanMode {
    DEFAULT
}
