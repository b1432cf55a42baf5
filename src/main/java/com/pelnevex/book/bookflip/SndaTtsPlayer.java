/*
 * Book player that reads text through a TTS service reached by bindService, plus a broadcast
 * receiver. start picks the sentence at readOffset from the observer's text, stores it in a new
 * TtsTask and calls ttsService.a(); on success it reports progress as readOffset's share of the
 * text length and posts two delayed handler messages. The receiver is registered on start and
 * unregistered on pause or release. Binding is only requested while no service is connected, and
 * readOffset and segmentEnd carry the position between calls. Speed and voice settings are
 * ignored.
 */
package com.pelnevex.book.bookflip;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelnevex.book.bookread.text.readfile.SentenceFinder;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.booklib.log.Logger;
import com.iflytek.cloud.speech.SpeechError;
import com.snda.tts.service.TtsTask;

public final class SndaTtsPlayer
extends BookPlayer {
    private com.snda.tts.service.a ttsService;
    private TtsTask ttsTask;
    /**
     * Position in the observer text that both locates the next sentence and drives progress; start
     * sets it to the midpoint of the sentence chosen.
     */
    private int readOffset;
    /**
     * Index just past the chosen sentence, or text length minus 1 when the whole text is used.
     */
    private int segmentEnd;
    /**
     * True while the receiver is registered; it tracks the receiver, not the service connection.
     */
    private boolean bound;
    /**
     * Set when bindService is requested, so release unbinds even if no connection has arrived yet.
     */
    private boolean serviceBinding;
    private ServiceConnection serviceConn;
    private BroadcastReceiver receiver;
    private Handler handler;

    @Override
    public final void start() {
        // The receiver is registered once per start cycle; pause and release unregister it and
        // clear the flag.
        if (!this.bound) {
            IntentFilter intentFilter = new IntentFilter("com.pelnevex.book");
            intentFilter.addAction(com.snda.tts.service.b.e);
            intentFilter.addAction(com.snda.tts.service.b.f);
            this.registerReceiver(this.receiver, intentFilter);
            this.bound = true;
        }
        // State is set to 1 before the checks, so it stays 1 even when there is no text or no
        // connected service.
        this.state = 1;
        if (this.observer != null && this.observer.hasPages()) {
            // Without a connected service, this call only requests a binding at the end and speaks
            // nothing.
            if (this.ttsService != null) {
                this.ttsTask = new TtsTask();
                this.ttsTask.b = "com.pelnevex.book";
                int[] range = null;
                // Skip at most one empty sentence before giving up on finding text
                for (int n = 0; n < 2; n++) {
                    // An offset at or past the end resets both positions and reports a normal end
                    // (null error) to the listener.
                    if (this.readOffset >= this.observer.text.toString().length()) {
                        this.readOffset = 0;
                        this.segmentEnd = 0;
                        this.playerListener.onEnd(null);
                        return;
                    }
                    // range[0] and range[1] are used below as the start and inclusive end of the
                    // sentence.
                    range = SentenceFinder.findSentence(this.readOffset, new StringBuffer(this.observer.text.toString()), true);
                    // True when only line breaks remain from readOffset onward.
                    boolean restEmpty = TextUtils.isEmpty(this.observer.text.toString().substring(this.readOffset).replaceAll("\r|\n", ""));
                    // Being past the found sentence with only line breaks left also counts as the
                    // end of the text.
                    if (this.readOffset > range[1] && restEmpty) {
                        this.readOffset = 0;
                        this.segmentEnd = 0;
                        this.playerListener.onEnd(null);
                        return;
                    }
                    // A non-empty range stops the search; an empty one such as [10, 10] moves
                    // readOffset to 11 and tries again.
                    if (range[1] > range[0]) {
                        break;
                    }
                    this.segmentEnd = range[0] + 1;
                    this.readOffset = this.segmentEnd;
                }
                // If both tries gave empty ranges, the second range is still used here.
                this.segmentEnd = range[1] + 1;
                // Valid range: speak range[0] through range[1], with readOffset at its midpoint;
                // for example, [20, 39] gives readOffset 30 and segmentEnd 40.
                if (range[0] != -1 && range[1] != -1 && range[0] < range[1] + 1 && range[1] + 1 <= this.observer.text.toString().length()) {
                    this.readOffset = (range[0] + range[1] + 1) / 2;
                    // A sentence ending on the last character is taken through to the end of the
                    // string.
                    if (range[1] + 1 == this.observer.text.toString().length()) {
                        this.ttsTask.a = this.observer.text.toString().substring(range[0]);
                    } else {
                        this.ttsTask.a = this.observer.text.toString().substring(range[0], range[1] + 1);
                    }
                } else {
                    // Otherwise the whole text is spoken; for example, length 101 gives segmentEnd
                    // 100 and readOffset 50.
                    this.segmentEnd = this.observer.text.toString().length() - 1;
                    this.readOffset = this.segmentEnd / 2;
                    this.ttsTask.a = this.observer.text.toString();
                }
                // Each \r or \n becomes a space, so \r\n turns into two spaces.
                this.ttsTask.a = this.ttsTask.a.replaceAll("\r|\n", " ");
                try {
                    // A non-negative result counts as success; -1 gets one retry after a 500 ms
                    // sleep on the calling thread, and any other value or a RemoteException
                    // reports an error.
                    int n3 = this.ttsService.a();
                    if (n3 >= 0) {
                        this.reportProgress();
                        return;
                    }
                    if (n3 == -1) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (Exception exception) {
                            Logger.error(exception);
                        }
                        if (this.ttsService.a() >= 0) {
                            this.reportProgress();
                            return;
                        }
                        this.reportError();
                        return;
                    }
                    this.reportError();
                    return;
                }
                catch (RemoteException remoteException) {
                    this.reportError();
                    remoteException.printStackTrace();
                    return;
                }
            }
            // Binding is asynchronous; this call only requests it and marks serviceBinding.
            this.bindService(new Intent("com.snda.tts.service.TtsService"), this.serviceConn);
            this.serviceBinding = true;
        }
    }

    @Override
    public final void stop() {
        // Rewinds to the start and resets the observer, then pauses; because pause sets state 2,
        // state is set back to 0 afterwards.
        this.state = 0;
        this.readOffset = 0;
        this.segmentEnd = 0;
        if (this.observer != null) {
            this.observer.reset();
        }
        this.pause();
        this.state = 0;
        Logger.debug("playState = PLAY_STATE_STOP;");
    }

    @Override
    public final void release() {
        // Runs once; after released is set, later calls return at once.
        if (this.released) {
            return;
        }
        if (this.ttsService != null) {
            try {
                this.ttsService.b();
            }
            catch (RemoteException remoteException) {
                Logger.error(remoteException);
            }
        }
        // Unbinds when a connection exists or a bind is pending, matching the bindService request
        // in start.
        if (this.ttsService != null || this.serviceBinding) {
            this.unbindService(this.serviceConn);
            this.serviceBinding = false;
        }
        if (this.bound) {
            this.unregisterReceiver(this.receiver);
            this.bound = false;
        }
        this.released = true;
    }

    @Override
    public final void pause() {
        this.state = 2;
        Logger.debug("playState = PLAY_STATE_PAUSED");
        if (this.ttsService != null) {
            try {
                this.ttsService.b();
            }
            catch (RemoteException remoteException) {
                // A RemoteException is reported to the listener as an end carrying a SpeechError.
                if (this.playerListener != null) {
                    this.playerListener.onEnd(new SpeechError(new Exception("Snda Tts Unknown Error!")));
                }
                remoteException.printStackTrace();
            }
        }
        // Unregistering here means the next start registers the receiver again.
        if (this.bound) {
            this.unregisterReceiver(this.receiver);
            this.bound = false;
        }
    }

    @Override
    public final void resume() {
        // Resuming just calls start, which picks the sentence at the current readOffset.
        this.state = 1;
        this.start();
    }

    /**
     * Voice index and speed are ignored by this player.
     */
    @Override
    public final void setVoiceIndex(int index) {
    }

    @Override
    public final void setSpeed(int speed) {
    }

    /**
     * Reports readOffset as a percentage of text length, for example offset 30 of 120 characters
     * gives 25; empty text reports 1, which also keeps the division from running with zero. Then
     * posts message 1 twice, after 300 and 500 ms.
     */
    private void reportProgress() {
        if (this.observer != null && this.observer.text.toString() != null) {
            if (this.observer.text.toString().length() == 0) {
                if (this.playerListener != null) {
                    this.playerListener.onPlayPercent(1, 0, 0);
                }
            } else if (this.playerListener != null) {
                this.playerListener.onPlayPercent(this.readOffset * 100 / this.observer.text.toString().length(), 0, 0);
            }
        }
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(1, 300L);
            this.handler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    /**
     * Acts only when a listener exists: it pauses, which also unregisters the receiver, then ends
     * with a generic SpeechError.
     */
    private void reportError() {
        if (this.playerListener != null) {
            this.pause();
            SpeechError speechError = new SpeechError(new Exception("Snda Tts Unknown Error!"));
            this.playerListener.onEnd(speechError);
        }
    }

    @Override
    public final void loadLibrary() {
    }

    /**
     * Ready means the com.snda.tts.service package is installed.
     */
    @Override
    public final boolean isLibraryReady() {
        return this.isAppInstalled("com.snda.tts.service");
    }

    @Override
    public final void downloadLibrary() {
        // Plugin status 1 calls installPlugIn(3) directly; any other status starts
        // PluginDownloadTask to fetch plugin data first.
        if (PlugInFileHelper.getPlugInStatus(3, "com.snda.tts.service") == 1) {
            PlugInFileHelper.installPlugIn(3);
            return;
        }
        new PluginDownloadTask(this).execute(new Integer[0]);
    }

    /**
     * No activity is passed to the base player.
     */
    protected SndaTtsPlayer() {
        super(null);
    }
}
