/*
 * Maps PlayerControl calls onto TextViewerActivity actions whose meanings differ from the method
 * names. setSpeed jumps to a percent position, play toggles reading aloud, and pause and resume
 * hide and show the listen notification. stop and next open dialogs 458 and 457.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookflip.PlayerControl;

final class TextViewerEventListener implements PlayerControl {
    final TextViewerActivity activity;

    TextViewerEventListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setSpeed(float speed) {
        TextViewerActivity.jumpToPercent(this.activity, speed);
    }

    @Override
    public final void play() {
        this.activity.toggleReadAloud();
    }

    @Override
    public final void setMute(boolean mute) {
        // Acts only when mute is true and reading aloud is not underway. That means no
        // controlPanel, a play state other than 1, no textDraw, or textDraw not speaking. The next
        // chapter then loads with 2 as the fourth argument for an online book with a panel, and 1
        // otherwise.
        if (((this.activity.controlPanel == null) || (this.activity.controlPanel.getPlayState() != 1) || (this.activity.textDraw == null) || (!this.activity.textDraw.isSpeaking())) && (mute)) {
            if ((this.activity.controlPanel != null) && (this.activity.isOnlineBook())) {
                TextViewerActivity.loadNextChapter(this.activity, false, false, 2, true, false);
                return;
            }
            TextViewerActivity.loadNextChapter(this.activity, false, false, 1, true, false);
        }
    }

    @Override
    public final void pause() {
        this.activity.cancelListenNotification();
    }

    @Override
    public final void resume() {
        this.activity.showListenNotification();
    }

    @Override
    public final void stop() {
        this.activity.showDialog(458);
    }

    @Override
    public final void next() {
        this.activity.showDialog(457);
    }

    @Override
    public final void previous() {
        // Ignored while isBusy is set. Otherwise autoPlaybook is reset to 0 and the listen panel
        // closes; the page stays where reading stopped.
        if (!this.activity.isBusy) {
            this.activity.autoPlaybook = 0;
            this.activity.hideListenPanel();
        }
    }
}
