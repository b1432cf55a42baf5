package com.pelnevex.book.util;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.pelnevex.book.ApplicationInit;

/**
 * The phone's state that the reader and the update check ask about.
 */
public final class MusicUtils {
    private MusicUtils() {
    }

    /** Whether something plays on the music stream (the book player uses it too). */
    public static boolean isPlaying() {
        AudioManager am = (AudioManager) ApplicationInit.appContext.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isMusicActive();
    }

    /** The SIM's subscriber id, "" when the app may not read it. */
    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationInit.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
