package com.pelnevex.book.bookshelf.synchro;

import android.os.CountDownTimer;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

/**
 * 定时同步的倒计时器。
 */
public final class SyncCountdown extends CountDownTimer
{
    /**
     * Static, so it is shared by every instance: 1 lets ticks and the finish action run, and 0
     * mutes them until restart.
     */
    private static int running = 1;
    
    public SyncCountdown(long millisInFuture) {
        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to {@link #start()} until the
         *            countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        super(millisInFuture, 1000L);
    }
    
    /*
     * 停止定时器
     */
    public final void stop() {
        // The flag is cleared before cancel, so a tick or finish already queued does nothing.
        SyncCountdown.running = 0;
        cancel();
    }
    
    /*
     * 重新启动定时器
     */
    public final synchronized CountDownTimer restart() {
        SyncCountdown.running = 1;
        return start();
    }
    
    @Override
    public final void onTick(long millisUntilFinished) {
        if (SyncCountdown.running == 1) {
            SyncManager.setRemainingTime(millisUntilFinished);
            SyncManager.notifyTimerChanged();
        }
    }
    
    @Override
    public final void onFinish() {
        // Auto-sync starts only when online, logged in, not stopped, in select mode 1 and with
        // upload selected. Otherwise the timer is reported stopped.
        if (NetworkState.isConnected() 
        		&& SessionManager.isLoggedIn()
        		&& SyncCountdown.running == 1 
        		&& SyncManager.getSelectMode() == 1 
        		&& SyncManager.getSettings().isUploadSelected()) {
        	
            SyncCountdown.running = 0;
            SyncManager.setRemainingTime(0L);
            SyncManager.setAutoSyncRunning(true);
            // The sync task runs on a new thread rather than the timer's callback thread.
            new Thread(SyncManager.getSyncTask()).start();
        } else {
            SyncCountdown.running = 0;
            SyncManager.onTimerStopped();
        }
        SyncManager.notifyTimerChanged();
    }
}
