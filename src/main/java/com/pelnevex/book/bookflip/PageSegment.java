/*
 * Records one page's span of text: a timestamp, a start and end index, and the offset where its
 * text begins in a combined buffer. The length is derived as end minus start, so start 120 and end
 * 480 give 360. reset refills an existing object, so a list of segments can be reused instead of
 * reallocated.
 */
package com.pelnevex.book.bookflip;

public final class PageSegment {
    private long timestamp;
    private int startIndex;
    private int length;
    private int endIndex;
    private int textOffset;

    public PageSegment(long timestamp, int startIndex, int endIndex, int textOffset) {
        this.timestamp = timestamp;
        this.length = endIndex - startIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.textOffset = textOffset;
    }

    public final void reset(long timestamp, int startIndex, int endIndex, int textOffset) {
        this.timestamp = timestamp;
        this.length = endIndex - startIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.textOffset = textOffset;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getStartIndex() {
        return startIndex;
    }
    public final int getEndIndex() {
        return endIndex;
    }

    public final int getLength() {
        return length;
    }

}
