package com.pelnevex.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import java.io.File;

/**
 * What this build of the app does: its feature switches, its storage root, and whether the
 * first start (the permission tip and the first initialisation) is done.
 */
public final class AppConfig {
    /**
     * The search page that a visit action opens; the action appends its query. Both addresses are
     * BookUrls' own, built here without loading BookUrls: ApplicationInit reaches this class before
     * it sets the base URL that BookUrls' other addresses are built on.
     */
    public static final String pandaSearchUrl = ViewUtils.getServerUrl(ApplicationInit.appContext) + "/NewPanda/Common/Search.aspx?key=";
    /** The page that a pushed chapter (pushonline) is read on; the action appends its arguments. */
    public static final String readOnlineUrl = ViewUtils.getServerUrl(ApplicationInit.appContext) + "iphonenovel/Entry.aspx?";

    private static final String PREFS = "app_config";

    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The folder under which the app keeps books, caches and downloads. */
    public String getStorageRoot() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = ApplicationInit.appContext.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = ApplicationInit.appContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The app asks for its permissions with a tip before it starts its work. */
    public boolean needsPermissionCheck() {
        return true;
    }

    public boolean isPermissionRequired() {
        return needsPermissionCheck();
    }

    public boolean isInitialized() {
        return prefs().getBoolean("initialized", false);
    }

    public void markInitialized() {
        prefs().edit().putBoolean("initialized", true).apply();
    }

    public void initialize() {
        markInitialized();
    }

    public boolean isStartupTaskEnabled() {
        return true;
    }

    public boolean isGuideEnabled() {
        return true;
    }

    public boolean canShowGuide() {
        return isGuideEnabled();
    }

    public int getAppType() {
        return 0;
    }

    public boolean hasTypeFlag() {
        return getAppType() != 0;
    }

    public int getVersionVisibility() {
        return android.view.View.VISIBLE;
    }

    public boolean isSimplified() {
        return true;
    }

    public boolean isLiteMode() {
        return false;
    }

    public boolean isAlternateMode() {
        return false;
    }

    public boolean isSwitchMode() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isLoggedIn() {
        return SessionManager.isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isNightMode() {
        return com.pelnevex.book.setting.SettingManager.getInstance().isNightMode();
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isDrawMenuEnabled() {
        return true;
    }

    public boolean isCustomFontEnabled() {
        return true;
    }

    public boolean isNewFolderEnabled() {
        return true;
    }

    public boolean isInputLimitEnabled() {
        return true;
    }

    public boolean isLimitInput() {
        return isInputLimitEnabled();
    }

    public boolean limitFileName() {
        return isInputLimitEnabled();
    }

    public boolean isPushDisabled() {
        return false;
    }

    public boolean isChapterPushDisabled() {
        return false;
    }

    public boolean isRepeatNotificationDisabled() {
        return false;
    }

    public boolean isUpdateAlarmDisabled() {
        return false;
    }

    public boolean isSuggestionDisabled() {
        return false;
    }

    public boolean isWifiOnlySync() {
        return false;
    }

    public boolean shouldShowTips() {
        return true;
    }
}
