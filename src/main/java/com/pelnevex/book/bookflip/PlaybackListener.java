/*
 * Receives synthesizer playback callbacks for the reader control panel and drives the reading
 * view. Progress percentages become text highlights and page turns. The end of a segment continues
 * speaking, turns to the next page or finishes playback, and errors are logged, shown as a toast
 * and stop playback. The three last* fields cache the previous progress triple so that an
 * identical repeat report is skipped; they start at -1 so that a first report of real values
 * passes the check. Buffer, pause and resume events are ignored.
 */
package com.pelnevex.book.bookflip;

import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

final class PlaybackListener
implements SynthesizerPlayerListener {
    final ReaderControlPanel owner;
    private int lastPercent;
    private int lastBuffer;
    private int lastTotal;

    PlaybackListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
        this.lastPercent = -1;
        this.lastBuffer = -1;
        this.lastTotal = -1;
    }

    public final void onBufferPercent(int percent, int beginPos, int endPos) {
    }

    public final void onEnd(SpeechError speechError) {
        // A null error means the segment ended normally.
        if (speechError == null) {
            // State 0 means playback was stopped, so nothing continues, and control drops to the
            // finishPlayback call at the end.
            if (this.owner.currentPlayer.getState() != 0) {
                // When startSpeaking(false) returns true, speaking continued, so no further end
                // handling is done.
                if (this.owner.startSpeaking(false)) {
                    return;
                }
                // Before the last page: clear the highlight, turn the page (mode 0) or scroll it,
                // sync the panel's progress, then post message 0 to speechEndHandler after 300 ms.
                if (!this.owner.textDraw.isLastPage()) {
                    this.owner.textDraw.resetHighlight();
                    this.owner.textDraw.invalidate();
                    if (SettingManager.getInstance().getPageTurnMode() == 0) {
                        this.owner.textDraw.turnPage();
                    } else {
                        this.owner.textDraw.scrollPage(true);
                    }
                    ReaderControlPanel.syncProgressFromText(this.owner);
                    this.owner.speechEndHandler.sendEmptyMessageDelayed(0, 300L);
                    return;
                }
                // On the last page, playback finishes; when there is no sleepMenu or its
                // tickAndCheck returns true, playerControl is muted unless exitDialog exists and
                // is showing.
                this.owner.finishPlayback(true, true);
                if (this.owner.sleepMenu == null || this.owner.sleepMenu.tickAndCheck()) {
                    if (this.owner.exitDialog != null) {
                        this.owner.playerControl.setMute(!this.owner.exitDialog.isShowing());
                    } else {
                        this.owner.playerControl.setMute(true);
                    }
                }
            }
        } else {
            int n = 0;
            Logger.debug("SpeechError: type: " + speechError.getErrorType() + "; code: " + speechError.getErrorCode() + "; desc: " + speechError.getErrorDesc() + " .");
            if (speechError.getErrorType() == 2 || speechError.getErrorType() == 3) {
                n = 1;
            } else if (speechError.getErrorType() == 19) {
                n = 1;
            }
            // Every error pauses playerControl if present and shows the error description as a
            // short centered toast, then falls through to finish playback.
            if (this.owner.playerControl != null) {
                this.owner.playerControl.pause();
            }
            if (n == 0) {
                speechError.getErrorType();
            }
            ToastUtil.show(speechError.getErrorDesc(), Gravity.CENTER, Toast.LENGTH_SHORT);
        }
        // Reached after a stopped-state end, a last-page end or any error; the earlier returns
        // skip it.
        this.owner.finishPlayback(true, true);
        this.owner.onPlayPressed();
    }

    public final void onPlayBegin() {
        // The first audio hides the waiting indicator and clears the view's waiting state before
        // playBeginListener is notified.
        this.owner.activity.hideWaiting();
        if (this.owner.textDraw != null) {
            this.owner.textDraw.setWaiting(false);
        }
        if (this.owner.playBeginListener != null) {
            this.owner.playBeginListener.onPlayBegin();
        }
    }

    public final void onPlayPaused() {
    }

    public final void onPlayPercent(int percent, int buffer, int total) {
        this.updatePlayProgress(percent, buffer, total);
    }

    public final void onPlayResumed() {
    }

    /**
     * Synchronized so that one caller at a time reads and writes the last* cache.
     */
    private synchronized void updatePlayProgress(int percent, int buffer, int total) {
        if (this.lastPercent != percent || this.lastBuffer != buffer || this.lastTotal != total) {
            // When the view is not ready, return without touching the cache, so the same values
            // are processed again on the next report.
            if (this.owner.textDraw == null || !this.owner.textDraw.isReady() || this.owner.currentPlayer == null || this.owner.activity == null) {
                return;
            }
            if (this.owner.activity.isWaiting()) {
                this.owner.activity.hideWaiting();
                if (this.owner.textDraw != null) {
                    this.owner.textDraw.setWaiting(false);
                }
            }
            TextBuffer textBuffer = this.owner.currentPlayer.getObserver();
            int offset = -1;
            if (textBuffer != null) {
                // calcOffset maps the percent to a text offset, with the flag set only for
                // SndaTtsPlayer; -1 means no offset was found.
                offset = textBuffer.calcOffset(percent, this.owner.currentPlayer instanceof SndaTtsPlayer);
            }
            if (offset != -1) {
                int pageIndex = -1;
                if (textBuffer != null) {
                    pageIndex = textBuffer.findPageIndex(offset);
                }
                if (pageIndex != -1) {
                    try {
                        // When highlight returns true, needsPageTurn chooses between turning or
                        // scrolling the page (then syncing progress and clearing the highlight)
                        // and a plain redraw.
                        if (textBuffer != null && this.owner.textDraw.highlight(textBuffer.getPageStart(pageIndex), textBuffer.adjustOffset(offset))) {
                            if (this.owner.textDraw.needsPageTurn()) {
                                if (SettingManager.getInstance().getPageTurnMode() == 0) {
                                    this.owner.textDraw.turnPage();
                                } else {
                                    this.owner.textDraw.scrollPage(false);
                                }
                                ReaderControlPanel.syncProgressFromText(this.owner);
                                this.owner.textDraw.resetHighlight();
                            } else {
                                this.owner.textDraw.invalidate();
                            }
                        }
                    }
                    catch (Exception exception) {
                        // Drawing exceptions are only logged; the cache below is still updated.
                        Logger.debug(exception);
                    }
                    // The cache changes only when a page index was found, so an offset or page of
                    // -1 lets the next identical report try again; for example, two reports of
                    // (40, 0, 0) draw once if the first found a page.
                    this.lastPercent = percent;
                    this.lastBuffer = buffer;
                    this.lastTotal = total;
                    return;
                }
            }
        }
    }
}
