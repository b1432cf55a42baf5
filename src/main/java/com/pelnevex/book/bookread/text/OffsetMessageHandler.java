/*
 * Jumps the reader to a saved position sent as message 114 with a ReadPosition in obj. While
 * textDraw is loading a page, every message, of any code, is requeued after 500 ms, so the jump
 * waits until loading ends.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.booklib.log.Logger;

final class OffsetMessageHandler extends Handler {
    final TextViewerActivity activity;

    OffsetMessageHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // A copy is queued because the original Message is recycled once handleMessage returns.
        if ((this.activity.textDraw != null) && (this.activity.textDraw.isPageLoading())) {
            // the view is still busy, try again later
            sendMessageDelayed(Message.obtain(message), 500L);
        } else if ((message.what == 114) && (message.obj != null) && ((message.obj instanceof ReadPosition))) {
            try {
                // After the offset is set, eventHandler.positionJumped is raised before
                // onPositionChanged runs. Any exception, such as a null textDraw, is logged.
                // Messages that fail the checks go to the base Handler.
                ReadPosition position = (ReadPosition) message.obj;
                if (position != null) {
                    long offset = position.getOffset();
                    this.activity.textDraw.setOffset(offset, 0, false, true);
                    this.activity.eventHandler.positionJumped = true;
                    this.activity.onPositionChanged();
                }
            } catch (Exception exception) {
                Logger.e(exception);
            }
        } else {
            super.handleMessage(message);
        }
    }
}
