/*
 * Book player backed by a speech synthesizer. The first start creates the synthesizer, and its
 * init callback, XunFeiInitListener, calls speak; later starts speak directly. speak configures a
 * local voice with the stored speed and passes the whole observer text with XunFeiSynthListener,
 * which relays progress on the UI thread. An init or start failure destroys and clears the
 * synthesizer and reports state 770, so the next start begins again from creation. When the
 * component is missing, downloadComponent installs a local package file if one exists or queues a
 * download.
 */
package com.pelnevex.book.bookflip;

import android.text.TextUtils;
import android.util.Log;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.ViewUtils;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;

import java.io.File;

public final class XunFeiTtsPlayer
extends TtsPlayerBase {
    /**
     * Log tag, also used by XunFeiInitListener.
     */
    static String TAG = "XunFeiTts";
    /**
     * Package-private so XunFeiInitListener can destroy and clear it; null means not yet created
     * or discarded after a failure.
     */
    SpeechSynthesizer synthesizer;
    private InitListener initListener;
    private SynthesizerListener synthListener;
    private SpeechUtility utility;

    public XunFeiTtsPlayer(BaseActivity baseActivity) {
        super(baseActivity);
        this.initListener = new XunFeiInitListener(this);
        this.synthListener = new XunFeiSynthListener(this);
        // Obtained once per player; downloadComponent reads the component URL from it.
        this.utility = SpeechUtility.getUtility(baseActivity);
        this.utility.setAppid("YOUR_APP_ID");
    }

    @Override
    public final void setVoiceIndex(int index) {
    }

    @Override
    public final void release() {
        if (this.synthesizer != null) {
            this.synthesizer.destory();
        }
    }

    @Override
    public final void start() {
        // The first start shows waiting indicator 0 and creates the synthesizer; speaking waits
        // for onInit with code 0.
        if (this.synthesizer == null) {
            this.showWaiting(0);
            this.synthesizer = new SpeechSynthesizer(this.getActivity(), this.initListener);
            return;
        }
        this.speak();
    }

    final void speak() {
        if (this.synthesizer != null) {
            this.state = 1;
            // Parameters are set on every speak, so a speed change made through setSpeed applies
            // from the next speak.
            this.synthesizer.setParameter("engine_type", "local");
            this.synthesizer.setParameter("voice_name", "xiaoyan");
            // The stored int speed becomes a decimal string, for example 5 becomes "5"; pitch is
            // fixed at 50.
            this.synthesizer.setParameter("speed", new StringBuilder(String.valueOf(this.getSpeed())).toString());
            this.synthesizer.setParameter("pitch", "50");
            // The whole observer text is passed at once; a nonzero return counts as a start
            // failure.
            int errorCode = this.synthesizer.startSpeaking(this.observer.text.toString(), this.synthListener);
            if (errorCode != 0) {
                Log.e(TAG, "start speak error : " + errorCode);
                ToastUtil.show(2131362715);
                if (this.synthesizer != null) {
                    this.synthesizer.destory();
                    this.synthesizer = null;
                }
                this.notifyState(770);
                return;
            }
        }
    }

    @Override
    public final void pause() {
        // pause and resume only set the state and forward to the synthesizer when one exists.
        this.state = 2;
        if (this.synthesizer != null) {
            this.synthesizer.pauseSpeaking(this.synthListener);
        }
    }

    @Override
    public final void resume() {
        this.state = 1;
        if (this.synthesizer != null) {
            this.synthesizer.resumeSpeaking(this.synthListener);
        }
    }

    @Override
    public final void stop() {
        this.state = 0;
        // The observer is reset before the synthesizer is told to stop.
        if (this.observer != null) {
            this.observer.reset();
        }
        if (this.synthesizer != null) {
            this.synthesizer.stopSpeaking(this.synthListener);
        }
    }

    @Override
    public final void loadLibrary() {
    }

    @Override
    public final boolean isLibraryReady() {
        // Ready means the com.iflytek.speechcloud package is installed.
        return this.isAppInstalled("com.iflytek.speechcloud");
    }

    @Override
    public final void downloadLibrary() {
        // A null url makes downloadComponent fall back to the utility's component URL.
        this.downloadComponent(null);
    }

    // Installs the already downloaded component, or downloads it from the given url (or the default one)
    final void downloadComponent(String url) {
        String string2 = PlaySettings.getPluginPath();
        File file = new File(string2);
        // A non-empty file at the stored plugin path is installed directly instead of being
        // downloaded again.
        if (file.exists() && file.isFile() && file.length() > 0) {
            ViewUtils.installApk(ApplicationInit.appContext, string2);
            return;
        } else {
            string2 = this.utility.getComponentUrl();
            // An empty or null url is replaced by the component URL fetched just above.
            url = TextUtils.isEmpty(url) ? string2 : url;
            // The download's display name comes from a string resource.
            string2 = ApplicationInit.appContext.getString(2131362219);
            DownloadData downloadData = new DownloadData();
            downloadData.setTaskId(url);
            downloadData.setBookName(string2);
            downloadData.setTotalPages(15);
            this.downloadPlugin(true, downloadData);
            return;
        }
    }

}
