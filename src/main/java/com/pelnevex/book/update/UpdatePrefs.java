/*
 * Static accessors for update settings stored in the app's private "setting" SharedPreferences
 * file. They read through the application context, so they work without an activity. Each setter
 * calls commit, which writes synchronously, so a value stored by a toggle listener is in place
 * before the next read. The assist and no-hint flags default to false when never written, and
 * resetSettings returns all three values to zero or false.
 */
package com.pelnevex.book.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;

/**
 * 更新参数配置管理类
 * 
 */
public final class UpdatePrefs {
    
    /**
     * 设置上一次检查更新的时间
     * @param lastCheckTime long
     */
    public static void setLastCheckTime(long lastCheckTime) {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lastCheckTime", lastCheckTime);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        editor.commit();
        return;
    }
    
    /**
     * 判断是否启用了SmartUpdate辅助更新
     * @return boolean
     */
    public static boolean isAssistEnabled() {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getBoolean("checkUpdateAssist", false);
    }
    
    /**
     * 设置SmartUpdate辅助更新
     * @param value boolean
     */
    public static void setAssistEnabled(boolean value) {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("checkUpdateAssist", value);
        editor.commit();
        return;
    }
    
    /**
     * 判断是否启用了无提示
     * @return boolean
     */
    public static boolean isNoHintEnabled() {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getBoolean("checkUpdateNoHint", false);
    }
    
    /**
     * 设置无提示
     * @param value boolean
     */
    public static void setNoHintEnabled(boolean value) {
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("checkUpdateNoHint", value);
        editor.commit();
        return;
    }
    
    /**
     * 重置设置
     */
    public static void resetSettings() {
        // Resets the last check time to 0 and both flags to false, and each setter commits
        // separately.
        setLastCheckTime(0);
        setAssistEnabled(false);
        setNoHintEnabled(false);
        return;
    }

}
