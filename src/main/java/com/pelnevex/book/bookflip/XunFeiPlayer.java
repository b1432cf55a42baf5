/*
 * Speech player built on the SynthesizerPlayer engine, whose native "msc" library is loaded from
 * the plugin directory. start creates the engine on first use, applies volume, speed and the saved
 * voice, and plays the observer's text; pause, resume and stop drive the same engine and set state
 * to 2, 1 and 0. While playing, a phone-state receiver is registered so calls can raise state 514;
 * pause and release unregister it. A pause that meets buffering is handed to PlayerStateHandler,
 * which polls until the engine can pause.
 */
package com.pelnevex.book.bookflip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.iflytek.cloud.speech.SynthesizerPlayer;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class XunFeiPlayer extends TtsPlayerBase {
    /**
     * Shared by all instances so System.load of the library runs at most once per process.
     */
    private static AtomicBoolean loadGuard;
    /**
     * Time pause() began waiting on buffering; PlayerStateHandler measures its 3000 ms limit from
     * it and sets it back to 0.
     */
    long lastBufferTime;
    private Handler bufferHandler;
    private BroadcastReceiver phoneStateReceiver;
    /**
     * Row 0 is loaded from player_name_list, and row 1, from player_name_list_param, supplies the
     * voice name passed to the engine.
     */
    private String[][] voiceNames;
    /**
     * Tracks registration so register and unregister calls stay paired, since unregistering a
     * receiver that is not registered throws.
     */
    private boolean receiverRegistered;
    SynthesizerPlayer synthesizer;
    private int voiceIndex;

    static {
        loadGuard = new AtomicBoolean(false);
    }

    public XunFeiPlayer(BaseActivity activity) {
        super(activity);
        this.synthesizer = null;
        this.voiceNames = null;
        this.lastBufferTime = 0;
        this.receiverRegistered = false;
        this.bufferHandler = new PlayerStateHandler(this);
        this.phoneStateReceiver = new PhoneStateReceiver(this);
        // Saved voice index, default 0; start uses it to index voiceNames[1], so it must lie
        // within that array.
        this.voiceIndex = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("bookPlayerIndex", 0);
        this.voiceNames = new String[][] { null, null };
        this.voiceNames[0] = ApplicationInit.appContext.getResources().getStringArray(R.array.player_name_list);
        this.voiceNames[1] = ApplicationInit.appContext.getResources().getStringArray(R.array.player_name_list_param);
    }

    @Override
    public final void setVoiceIndex(int value) {
        // Persists the index first so a player built later reads it in its constructor.
        PlaySettings.setPlayerIndex(value);
        this.voiceIndex = value;
        return;
    }

    @Override
    public final void release() {
        // Guarded by released so repeated calls skip destroying the engine again.
        if (!this.released) {
            if (this.synthesizer != null) {
                this.synthesizer.Destory();
            }
            if (this.receiverRegistered) {
                this.unregisterReceiver(this.phoneStateReceiver);
                this.receiverRegistered = false;
            }
            this.released = true;
        }
        return;
    }

    @Override
    public final void start() {
        IntentFilter intentFilter = null;
        // The receiver is registered before playback so calls during speech are caught.
        if (!this.receiverRegistered) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            intentFilter.setPriority(1000);
            this.registerReceiver(this.phoneStateReceiver, intentFilter);
            this.receiverRegistered = true;
        }
        this.state = 1;
        if (this.synthesizer == null) {
            // Created on the first start and reused afterwards.
            this.synthesizer = SynthesizerPlayer.createSynthesizerPlayer(ApplicationInit.appContext, "appid=YOUR_APP_ID");
        }
        this.synthesizer.setVolume(100);
        this.synthesizer.setSpeed(this.getSpeed());
        this.synthesizer.setVoiceName(this.voiceNames[1][this.voiceIndex]);
        Logger.debug("voiceName :" + this.voiceNames[1][this.voiceIndex]);
        Logger.debug("voiceNameIndex : " + this.voiceIndex);
        // Voice indexes 2 and above take the first parameter string, lower ones the second; the
        // observer must be set, since its text is read here.
        if (this.voiceIndex >= 2) {
            Logger.debug("param :ent=vivi21,bft=5");
            this.synthesizer.playText(this.observer.text.toString(), "ent=vivi21,bft=5", this.playerListener);
        } else {
            Logger.debug("ent=intp65,bft=5");
            this.synthesizer.playText(this.observer.text.toString(), "ent=intp65,bft=5", this.playerListener);
        }
        return;
    }

    @Override
    public final void pause() {
        this.state = 2;
        if (this.synthesizer != null) {
            if (!this.synthesizer.getState().name().equals("BUFFERING")) {
                this.synthesizer.pause();
            } else {
                // Still buffering: wait for the synthesizer before pausing
                this.lastBufferTime = System.currentTimeMillis();
                this.showWaiting(0);
                if (this.bufferHandler != null) {
                    // The first poll follows after 300 ms and PlayerStateHandler reschedules
                    // itself from there.
                    this.bufferHandler.sendEmptyMessageDelayed(1000, 300);
                }
            }
        }
        // With the receiver unregistered while paused, calls no longer raise state 514 until
        // resume.
        if (this.receiverRegistered) {
            this.unregisterReceiver(this.phoneStateReceiver);
            this.receiverRegistered = false;
        }
        return;
    }

    @Override
    public final void resume() {
        if (!this.receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            intentFilter.setPriority(1000);
            this.registerReceiver(this.phoneStateReceiver, intentFilter);
            this.receiverRegistered = true;
        }
        this.state = 1;
        if (this.synthesizer != null) {
            this.synthesizer.resume();
        }
        return;
    }

    @Override
    public final void stop() {
        // Resets the observer and cancels synthesis; unlike pause, this leaves the phone receiver
        // registered.
        this.state = 0;
        if (this.observer != null) {
            this.observer.reset();
        }
        if (this.synthesizer != null) {
            this.synthesizer.cancel();
        }
        return;
    }

    @Override
    public final void loadLibrary() {
        // The library must be present before the guard is taken, so a call before download leaves
        // the guard false and a later call can still load it.
        if ((this.isLibraryReady()) && ((XunFeiPlayer.loadGuard != null) && (XunFeiPlayer.loadGuard.compareAndSet(false, true)))) {
            String libFileName = System.mapLibraryName("msc");
            System.load(PlugInFileHelper.libDir + libFileName);
            Logger.info("$$$ XunFei online loadReady.");
        }
        return;
    }

    @Override
    public final boolean isLibraryReady() {
        String libFileName = System.mapLibraryName("msc");
        String libPath = PlugInFileHelper.libDir + libFileName;
        File libFile = new File(libPath);
        boolean ready;
        // Ready means the path exists, is a regular file and is non-empty; a zero-length file
        // counts as missing.
        if ((!libFile.exists()) || (!libFile.isFile()) || (libFile.length() <= 0)) {
            ready = false;
        } else {
            ready = true;
        }
        return ready;
    }

    @Override
    public final void downloadLibrary() {
        String libFileName = System.mapLibraryName("msc");
        String libPath = PlugInFileHelper.libDir + libFileName;
        String zipSourcePath = StoragePaths.resolve("/" + ApplicationInit.appContext.getString(2131362398) + "/" + System.mapLibraryName("msc"));
        File zipFile = new File(zipSourcePath);
        // With no usable copy at the storage path, a download task is queued without login;
        // otherwise that copy is placed into the plugin library directory and a toast reports it.
        if ((!zipFile.exists()) || (!zipFile.isFile()) || (zipFile.length() <= 0)) {
            String zipUrl = BookUrls.baseUrl + "Images/Plug/libmsc.zip";
            String bookName = ApplicationInit.appContext.getString(2131362220);
            DownloadData data = new DownloadData();
            data.setTaskId(zipUrl);
            data.setBookName(bookName);
            data.setTotalPages(16);
            this.downloadPlugin(false, data);
        } else {
            AssetCopier.copyFile(zipSourcePath, libPath);
            ToastUtil.showFormattedToast(2131362406, new Object[] {ApplicationInit.appContext.getString(2131362220)});
        }
        return;
    }
}
