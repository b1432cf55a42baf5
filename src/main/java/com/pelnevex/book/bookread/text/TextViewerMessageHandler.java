/*
 * Handles the reader's UI messages from loading, download and payment work. Every message first
 * clears the waiting indicators, then is dispatched by its what code. Codes 1 and 8 open a fetched
 * chapter through ChapterUrlBuilder. When a page turn is possible and the load was cancelled, they
 * instead store a copy of the message in a PendingJump and turn the page. Code 4 opens a chapter
 * inside the activity, and the remaining codes show toasts, a progress dialog or the end screen.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.R;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.bookread.text.textpanel.PendingJump;
import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.booklib.log.Logger;

final class TextViewerMessageHandler extends Handler {
    final TextViewerActivity activity;

    TextViewerMessageHandler(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        this.activity.hideWaiting();
        if (this.activity.textDraw != null) {
            this.activity.textDraw.setWaiting(false);
        }
        // A message kept back until a page turn finished takes the place of the incoming one
        final Message msgObj = (this.activity.pageInfo == null || this.activity.pageInfo.getMessage() == null) ? msg : this.activity.pageInfo.getMessage();
        switch (msgObj.what) {
            case -1: {
                // Sets error state 0 and then continues into case -2, since there is no break.
                this.activity.setErrorState(0);
            }
            case -2: {
                // A pending turn is completed with turnPage(2) when the page can turn. Otherwise
                // an empty view slides in from the right if the activity asks for one.
                if (this.activity.hasPendingTurn() && this.activity.textDraw != null && this.activity.textDraw.canTurnPage()) {
                    this.activity.textDraw.turnPage(2);
                    break;
                }
                if (this.activity.shouldShowEmpty(false, 0)) {
                    this.activity.showEmptyView(R.anim.in_from_right);
                    break;
                }
                break;
            }
            case 1: {
                final DownloadState downloadState = (DownloadState) msgObj.obj;
                final int progress = downloadState.getProgress();
                // The chapter is opened directly unless a cancelled load arrives while the page
                // can still turn and the chapter at that progress is not loaded. Only that case
                // defers.
                if (this.activity.isChapterLoaded(downloadState.getProgress()) || this.activity.textDraw == null || !this.activity.textDraw.canTurnPage() || !downloadState.isCancelled()) {
                    // Remembers the index in use before the new chapter opens.
                    this.activity.previousChapterIndex = this.activity.chapterIndex;
                    final String path = downloadState.getPath();
                    final boolean visible = downloadState.isVisible();
                    final String stringExtra = this.activity.getIntent().getStringExtra("key_primeval_url");
                    if (stringExtra != null) {
                        // The last-but-one argument encodes the outcome: -2 for success, -1 for
                        // failed and cancelled, and 0 for anything else, such as failed but not
                        // cancelled.
                        if (downloadState.isSucceeded()) {
                            ChapterUrlBuilder.openWithPlayback(this.activity, path, this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource, stringExtra, visible, -2, progress);
                        } else if (downloadState.isFailed() && downloadState.isCancelled()) {
                            ChapterUrlBuilder.openWithPlayback(this.activity, path, this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource, stringExtra, visible, -1, progress);
                        } else {
                            ChapterUrlBuilder.openWithPlayback(this.activity, path, this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource, stringExtra, visible, 0, progress);
                        }
                    } else {
                        ChapterUrlBuilder.open(this.activity, path, this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource);
                    }
                    // The activity stays open only when an original URL was passed, the path ends
                    // in .txt or .NDE, and ViewUtils allows further reading. Otherwise it finishes
                    // after handing off the chapter.
                    boolean keepOpen = false;
                    if (stringExtra != null) {
                        keepOpen = false;
                        if ((path.endsWith(".txt") || path.endsWith(".NDE")) && ViewUtils.canKeepReading(this.activity)) {
                            keepOpen = true;
                        }
                    }
                    if (!keepOpen) {
                        this.activity.finish();
                        break;
                    }
                    break;
                } else {
                    // The delivered Message may be reused by the Looper after this method returns,
                    // so a fresh copy of what and obj is stored for the next handleMessage call to
                    // pick up.
                    this.activity.pageInfo = new PendingJump(null);
                    final Message msghandler = new Message();
                    msghandler.what = msgObj.what;
                    msghandler.obj = msgObj.obj;
                    this.activity.pageInfo.setMessage(msghandler);
                    // After success the index is moved back and turnPage(2) runs; otherwise it is
                    // moved forward and turnPage(1) runs. For example, index 5 becomes 4 or 6.
                    if (downloadState.isSucceeded()) {
                        --this.activity.chapterIndex;
                        this.activity.textDraw.turnPage(2);
                        break;
                    }
                    ++this.activity.chapterIndex;
                    this.activity.textDraw.turnPage(1);
                    break;
                }
            }
            case 2: {
                final DownloadResult downloadResult = (DownloadResult) msgObj.obj;
                // obj carries a dialog builder. The created dialog is stored on the result through
                // setProgressDialog and then shown; a null result or builder does nothing.
                if (downloadResult != null && downloadResult.getDialog() != null) {
                    downloadResult.setProgressDialog(downloadResult.getDialog().create());
                    downloadResult.getProgressDialog().show();
                    break;
                }
                break;
            }
            case 3: {
                ToastUtil.show(R.string.down_file_error);
                break;
            }
            case 5: {
                this.activity.openEndActivity();
                break;
            }
            case 4: {
                // name must be a decimal chapter index, since Integer.parseInt throws
                // NumberFormatException otherwise.
                final DownloadState downloadState = (DownloadState) msgObj.obj;
                final String name = downloadState.getName();
                if (downloadState.isSucceeded()) {
                    // Outcome codes match case 1: -2 for success and -1 for failure. A state that
                    // is neither opens nothing.
                    this.activity.openChapter(Integer.parseInt(name), downloadState.isVisible(), -2, downloadState.getProgress());
                    break;
                }
                if (downloadState.isFailed()) {
                    this.activity.openChapter(Integer.parseInt(name), downloadState.isVisible(), -1, downloadState.getProgress());
                    break;
                }
                break;
            }
            case 6: {
                int msgResId;
                // The toast text depends on connectivity at the moment the message is handled.
                if (NetworkState.isConnected()) {
                    msgResId = R.string.message_network_seems_unstable;
                } else {
                    msgResId = R.string.message_network_login_required;
                }
                ToastUtil.show(msgResId);
                break;
            }
            case 7: {
                // obj must be the String to show.
                ToastUtil.show((String) msgObj.obj);
                break;
            }
            case 8: {
                Logger.e("\tcase MSG_ONLINEHANDLER_SUCCESS_PAY_SUCCESS:");
                // Stays 0 unless the payment load both failed and was cancelled, in which case it
                // becomes -1. Unlike case 1, success gets no code of its own.
                int waitFailureCode = 0;
                final DownloadState downloadResult3 = (DownloadState) msgObj.obj;
                final DownloadResult downloadInfo = downloadResult3.getInfo();
                // Same open-or-defer rule as case 1, but the file name and title come from the
                // attached DownloadResult, and the activity is never finished here.
                if (this.activity.isChapterLoaded(downloadResult3.getProgress()) || this.activity.textDraw == null || !this.activity.textDraw.canTurnPage() || !downloadResult3.isCancelled()) {
                    this.activity.previousChapterIndex = this.activity.chapterIndex;
                    final boolean visible2 = downloadResult3.isVisible();
                    final int progress2 = downloadResult3.getProgress();
                    final String stringExtra2 = this.activity.getIntent().getStringExtra("key_primeval_url");
                    if (stringExtra2 != null) {
                        if (downloadResult3.isFailed() && downloadResult3.isCancelled()) {
                            waitFailureCode = -1;
                        }
                        ChapterUrlBuilder.openWithOptions(this.activity, downloadInfo.getFileName(), this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource, stringExtra2, downloadInfo.getTitle(), visible2, progress2, waitFailureCode);
                        break;
                    }
                    ChapterUrlBuilder.open(this.activity, downloadInfo.getFileName(), this.activity.chapterIndex, this.activity.bookTitle, this.activity.bookPath, this.activity.fromSource);
                    break;
                } else {
                    // Deferral mirrors case 1: a copy of the message is stored, and the index is
                    // moved back on success or forward otherwise before the page turns.
                    this.activity.pageInfo = new PendingJump(null);
                    final Message msghandler2 = new Message();
                    msghandler2.what = msgObj.what;
                    msghandler2.obj = msgObj.obj;
                    this.activity.pageInfo.setMessage(msghandler2);
                    if (downloadResult3.isSucceeded()) {
                        final TextViewerActivity p3 = this.activity;
                        --p3.chapterIndex;
                        this.activity.textDraw.turnPage(2);
                        break;
                    }
                    final TextViewerActivity p4 = this.activity;
                    ++p4.chapterIndex;
                    this.activity.textDraw.turnPage(1);
                    break;
                }
            }
            default: {
                break;
            }
        }
    }
}
