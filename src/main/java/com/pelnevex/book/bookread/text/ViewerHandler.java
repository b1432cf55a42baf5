/*
 * Reacts to chapter loading messages. Code 60634 carries a chapter index in arg1 and refreshes the
 * position fields; any other code runs the load-finished sequence. That sequence hides the cover
 * and waiting views, applies a pending read position and updates progress. It then schedules
 * follow-up work on the activity's other handlers with fixed delays. Last, it either schedules
 * DelayedRefreshHandler for a jump or shows the text-viewer guide.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

import android.view.View;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;

/**
 * Handles chapter loading progress and completion.
 */
final class ViewerHandler extends Handler {
    final TextViewerActivity activity;

    ViewerHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // destroyed is a boxed flag: while it is null no message is handled, and once it is true
        // every message is dropped.
        if (activity.destroyed == null) return;
        
        synchronized (activity.destroyed) {
            if (activity.destroyed) return;
        }
        
        if (msg.what == 60634) {
            // The index from arg1 is saved twice, and the position range comes from the book
            // info's first and last index.
            activity.chapterIndex = msg.arg1;
            activity.savedChapterIndex = activity.chapterIndex;
            activity.currentPosition = activity.bookData.getBookInfo().getFirstIndex();
            activity.currentLength = activity.bookData.getBookInfo().getLastIndex();
            activity.refreshDisplay();
        } else {
            // Loading finished: update UI state
            if (activity.coverImage != null) {
                activity.coverImage.setVisibility(View.GONE);
            }
            
            activity.textDraw.invalidate();
            
            synchronized (activity.bookmarked) {
                // bookmarked is set to true before the remaining completion steps run.
                activity.bookmarked = true;
                if (activity.isWaiting()) {
                    activity.hideWaiting();
                    if (activity.textDraw != null) {
                        activity.textDraw.setWaiting(false);
                    }
                }
                
                activity.hideLoadingView();
                
                // A pending position is applied from a new ReadPosition, which is also stored on
                // eventHandler, and the flag is cleared so it applies once.
                if (activity.eventHandler.needApplyPosition) {
                    activity.eventHandler.readPosition = new ReadPosition();
                    activity.applyReadPosition(activity.eventHandler.readPosition);
                    activity.eventHandler.needApplyPosition = false;
                }
                
                // The end dialog is updated only while it is showing; otherwise needNoteRefresh
                // stays set.
                if (activity.eventHandler.needNoteRefresh && activity.endDialog != null && activity.endDialog.isShowing()) {
                    activity.endDialog.updatePosition(activity.eventHandler.getReadPosition(), true);
                    activity.eventHandler.needNoteRefresh = false;
                }
                
                activity.updateReadProgress();
                
                // A landscape request takes priority; autoPlaybook is reset, and the layout
                // handler is scheduled 500 ms later, only when none is pending.
                if (activity.isLandscapeRequested) {
                    activity.lockOrientation();
                    activity.refreshViewerLayout();
                } else if (activity.autoPlaybook != 0) {
                    activity.autoPlaybook = 0;
                    activity.scrollPending = false;
                    activity.layoutHandler.sendEmptyMessageDelayed(0, 500L);
                }
                
                // Auto-scroll resumes only when enabled and not loading: the page listener is
                // notified and the draw handler fires after 3 s.
                if (activity.isEnable && activity.autoScroll && !activity.loading) {
                    if (activity.pageListener != null) {
                        activity.pageListener.onPageChanged();
                    }
                    activity.drawHandler.sendEmptyMessageDelayed(0, 3000L);
                }
                
                // With a banner present, scrollTickHandler is messaged after 1 s.
                if (activity.bannerView != null) {
                    activity.scrollTickHandler.sendEmptyMessageDelayed(0, 1000L);
                }
                
                activity.refreshDisplay();
            }
            
            // needJumpNext is cleared right after scheduling, so the jump runs once; the guide is
            // shown only when no jump is pending.
            if (activity.needJumpNext) {
                DelayedRefreshHandler refreshHandler = new DelayedRefreshHandler(this);
                refreshHandler.sendEmptyMessageDelayed(0, 100L);
                activity.needJumpNext = false;
            } else {
                GuideManager.showGuide(activity, GuidePage.text_viewer);
            }
        }
    }
}
