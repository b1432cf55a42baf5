/*
 * Load listener for a comment-time request on one chapter. A non-null reply with resultState 10000
 * has its last comment time recorded on the viewer for that chapter. Any other reply is ignored,
 * and errors are only logged.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.ReadCommentData;

final class CommentTimeCallback implements LoadListener {
    final TextViewerActivity owner;
    private final String chapter;

    CommentTimeCallback(TextViewerActivity owner, String chapter) {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public final void onPulled(int pullType, Object ret, PullRequest request) {
        ReadCommentData data = (ReadCommentData) ret;
        if (data != null && data.resultState == 10000) {
            this.owner.recordCommentTime(this.chapter, data.lastCommentTime);
        }
    }

    @Override
    public final void onError(int pullType, int error, PullRequest request) {
        Logger.warn("request read_comment_time fail!!!");
    }
}
