/*
 * Binds the activity to the text-splitting service. On connect it wraps the binder, stores the
 * interface in activity.splitService, registers the activity's split client as the callback and
 * starts splitting. On disconnect it unregisters the callback and clears the reference.
 */
package com.pelnevex.book.bookread.text;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnevex.booklib.log.Logger;

/**
 * Service connection for text splitting service
 */
final class BookServiceConnection implements ServiceConnection {
    final TextViewerActivity activity;

    BookServiceConnection(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.splitService = SmartSplitChapterServiceStub.asInterface(service);
        try {
            // The callback is registered before startSplit so results have a receiver; if
            // registration throws, startSplit is skipped and the error is only logged.
            activity.splitService.registerCallback(activity.splitClient);
            activity.splitService.startSplit();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        try {
            activity.splitService.unregisterCallback();
        } catch (Exception e) {
            Logger.logError(e);
        }
        activity.splitService = null;
    }
}
