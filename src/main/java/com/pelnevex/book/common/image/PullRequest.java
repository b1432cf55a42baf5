package com.pelnevex.book.common.image;

/**
 * What a caller hands in with a pull and gets back in its listener, to match the answer to the
 * request it made (a tab index in flag).
 */
public class PullRequest {

    public int flag;
    /** Set when a newer request has replaced this one, so its answer is to be dropped. */
    public boolean isOverdue;

    public PullRequest() {
    }

    public PullRequest(int flag) {
        this.flag = flag;
    }
}
