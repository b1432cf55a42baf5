package com.pelnevex.book.common;

import com.pelnevex.book.StatisticsHelper;

/**
 * Watches, while the AppStatusService runs, whether the app is in the foreground: leaving it
 * pauses the usage statistics' session, coming back resumes it.
 */
final class StatusCheckThread extends Thread {
    static final long INTERVAL = 2000L;

    private final AppStatusService service;
    private boolean foreground = true;

    StatusCheckThread(AppStatusService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            boolean now;
            try {
                now = ActivityStack.isAppInForeground();
            } catch (RuntimeException e) {
                now = foreground;
            }
            if (now != foreground) {
                foreground = now;
                if (now) {
                    StatisticsHelper.resume(service);
                } else {
                    StatisticsHelper.pause(service);
                }
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
