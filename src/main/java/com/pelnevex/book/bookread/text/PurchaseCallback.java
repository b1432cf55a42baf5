/*
 * Payment flow handler for a chapter purchase. When an order is ready, it records the chapter's
 * path as the viewer's loaded path and posts a succeeded DownloadState carrying the stored
 * auto-scroll, position and jump-state values. When the payment result arrives, it decrements the
 * viewer's pending counter, copies it into lastPendingCount and clears the waiting state on the
 * viewer and its panel.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Looper;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;

final class PurchaseCallback extends PaymentFlowHandler {
    final TextViewerActivity owner;
    private final boolean autoScroll;
    private final boolean jumpState;
    private final int position;
    private final DownloadResult chapter;

    PurchaseCallback(TextViewerActivity owner, Activity activity, PaymentEntity entity, Looper looper, DownloadResult chapter, boolean autoScroll, int position, boolean jumpState) {
        super(activity, entity, looper);
        this.owner = owner;
        this.chapter = chapter;
        this.autoScroll = autoScroll;
        this.position = position;
        this.jumpState = jumpState;
    }

    @Override
    public final boolean checkEntity(PaymentEntity ed) {
        return false;
    }

    @Override
    public final void onOrderReady(PaymentEntity ed) {
        this.owner.loadedPath = this.chapter.getPath();
        // No progress sends only the file name as message 1; otherwise the full result goes as
        // message 8. The fields map as follows: autoScroll goes to setVisible, position to
        // setProgress and jumpState to setCancelled.
        if (this.chapter.getProgress() <= 0) {
            DownloadState statusData = new DownloadState();
            statusData.markSucceeded();
            statusData.setPath(this.chapter.getFileName());
            statusData.setVisible(this.autoScroll);
            statusData.setProgress(this.position);
            statusData.setCancelled(this.jumpState);
            this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(1, statusData));
            return;
        }
        DownloadState statusData = new DownloadState();
        statusData.markSucceeded();
        statusData.setInfo(this.chapter);
        statusData.setVisible(this.autoScroll);
        statusData.setProgress(this.position);
        statusData.setCancelled(this.jumpState);
        this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(8, statusData));
    }

    @Override
    public final void onPaymentResultWithEntity(ResultMessage rm, PaymentEntity ed) {
    }

    @Override
    public final void onPaymentResult(ResultMessage rm) {
        this.owner.pendingCount--;
        this.owner.lastPendingCount = this.owner.pendingCount;
        this.owner.hideWaiting();
        if (this.owner.textDraw != null) {
            this.owner.textDraw.setWaiting(false);
        }
        // Message 3 follows only for a non-null result whose error code is not 99.
        if (rm != null && rm.getErrorCode() != 99) {
            this.owner.chapterHandler2.sendEmptyMessage(3);
        }
    }
}
