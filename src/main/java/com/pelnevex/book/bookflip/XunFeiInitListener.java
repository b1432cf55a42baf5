/*
 * Handles the synthesizer init result for XunFeiTtsPlayer. It hides the waiting indicator, speaks
 * on code 0 and starts a component download on code 21001. Any other code is logged and shown as a
 * toast, then the synthesizer is destroyed and cleared and state 770 is reported.
 */
package com.pelnevex.book.bookflip;

import android.util.Log;

import com.pelnevex.book.common.ToastUtil;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;

final class XunFeiInitListener
implements InitListener {
    final XunFeiTtsPlayer owner;

    XunFeiInitListener(XunFeiTtsPlayer xunFeiTtsPlayer) {
        this.owner = xunFeiTtsPlayer;
    }

    @Override
    public final void onInit(ISpeechModule speechModule, int code) {
        this.owner.hideWaiting();
        if (code == 0) {
            this.owner.speak();
            return;
        }
        if (code == 21001) {
            this.owner.downloadComponent("http://downloads.example/plugins/xunfei.apk");
            return;
        }
        Log.e(XunFeiTtsPlayer.TAG, "init speak error : " + code);
        ToastUtil.show(2131362715);
        // Clearing the field makes the next start create and initialize a fresh synthesizer.
        if (this.owner.synthesizer != null) {
            this.owner.synthesizer.destory();
            this.owner.synthesizer = null;
        }
        this.owner.notifyState(770);
    }
}
