/*
 * Payment flow handler tied to one chapter's download result, whose checkEntity returns false.
 * When an order is ready, it posts a failed DownloadState for the chapter to the viewer's chapter
 * handler. When a payment result arrives, it increments the viewer's pending counter, copies it
 * into lastPendingCount and clears the waiting state on the viewer and its panel.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Looper;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;

final class PaymentRetryCallback extends PaymentFlowHandler {
    final TextViewerActivity owner;
    private final boolean autoScroll;
    private final DownloadResult chapter;

    PaymentRetryCallback(TextViewerActivity owner, Activity activity, PaymentEntity entity, Looper looper, DownloadResult chapter, boolean autoScroll) {
        super(activity, entity, looper);
        this.owner = owner;
        this.chapter = chapter;
        this.autoScroll = autoScroll;
    }

    @Override
    public final boolean checkEntity(PaymentEntity ed) {
        return false;
    }

    @Override
    public final void onOrderReady(PaymentEntity ed) {
        // With no progress, only the file name is sent as message 1; otherwise the whole result
        // goes as message 8, the same split as ChapterLoadThread's code 6 branch.
        if (this.chapter.getProgress() <= 0) {
            DownloadState statusData = new DownloadState();
            statusData.markFailed();
            statusData.setPath(this.chapter.getFileName());
            statusData.setCancelled(this.autoScroll);
            this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(1, statusData));
            return;
        }
        DownloadState statusData = new DownloadState();
        statusData.markFailed();
        statusData.setInfo(this.chapter);
        statusData.setCancelled(this.autoScroll);
        this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(8, statusData));
    }

    @Override
    public final void onPaymentResultWithEntity(ResultMessage rm, PaymentEntity ed) {
    }

    @Override
    public final void onPaymentResult(ResultMessage rm) {
        this.owner.pendingCount++;
        this.owner.lastPendingCount = this.owner.pendingCount;
        this.owner.hideWaiting();
        if (this.owner.textDraw != null) {
            this.owner.textDraw.setWaiting(false);
        }
        // Message 3 is posted only for a non-null result whose error code is not 99; a null result
        // or code 99 posts nothing.
        if (rm != null && rm.getErrorCode() != 99) {
            this.owner.chapterHandler2.sendEmptyMessage(3);
        }
    }
}
