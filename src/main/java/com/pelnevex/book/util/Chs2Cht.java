/*
 * Converts simplified Chinese text to traditional through the native chs2Cht method of the chs2cht
 * library, which the static block loads when the class is first used.
 */
package com.pelnevex.book.util;

import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;

import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 * The purpose of this is to enable make a "simple chinese character" to a "traditional chinese character".
 * 
 * <i>need libchs2cht.so</i>
 * 
 */
public class Chs2Cht {
    static {
        ViewUtils.loadLibrary("chs2cht");
    }

    public static Chs2Cht getInstance() {
        if (null == instance) {
            instance = new Chs2Cht();
        }
        return instance;
    }

    /**
     * Returns the input unchanged, without waiting, while conversionLock is already held. Empty or
     * null input and a conversion that throws also return the input.
     */
    public final String toTraditional(String chs) {
        
        if (!conversionLock.isLocked()) {
            conversionLock.lock();
        } else {
            return chs;
        }
        
        try {
            return TextUtils.isEmpty(chs) ? chs : chs2Cht(chs);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            conversionLock.unlock();
        }
        return chs;
    }

    private native String chs2Cht(String chs);

    private static Chs2Cht instance = null;

    public static ReentrantLock conversionLock = new ReentrantLock();
    public static ReentrantLock cachedLock = new ReentrantLock();
}
