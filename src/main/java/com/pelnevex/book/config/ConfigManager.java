package com.pelnevex.book.config;

import com.pelnevex.book.ApplicationInit;

/**
 * The settings that a run hands the app from outside: the system property
 * "pelnevex.server.url" (a base URL such as http://127.0.0.1:8080/) points the app's URLs at
 * another content server, and "pelnevex.channel" names the channel. Without them the app keeps
 * the addresses its code names. The intervals are the app's defaults.
 */
public final class ConfigManager {
    public static final String SERVER_PROPERTY = "pelnevex.server.url";
    public static final String CHANNEL_PROPERTY = "pelnevex.channel";

    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private static String server() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.length() == 0) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public boolean hasServerConfig() {
        return server() != null;
    }

    public String getBaseUrl() {
        return server();
    }

    public String getImageBaseUrl() {
        return server() + "tx/";
    }

    public String getServiceUrl() {
        return server();
    }

    public String getChannel() {
        return System.getProperty(CHANNEL_PROPERTY, "default");
    }

    public String getVersionName() {
        return ApplicationInit.versionName;
    }

    public boolean isCustomVersion() {
        return false;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean shouldReportExit() {
        return false;
    }

    public boolean isEpdDisplay() {
        return false;
    }

    public boolean isEpdEnabled() {
        return isEpdDisplay();
    }

    public boolean isNightMode() {
        return false;
    }

    public boolean isLowThreshold() {
        return false;
    }

    /** The zone style configuration is loaded once per start. */
    public boolean isInitialized() {
        return true;
    }

    public boolean isUpToDate() {
        return false;
    }

    public boolean hasNewConfig() {
        return false;
    }

    public boolean isConfigValid() {
        return false;
    }

    public boolean hasCheckInterval() {
        return false;
    }

    public boolean isCheckIntervalSet() {
        return hasCheckInterval();
    }

    /** Milliseconds between two update checks. */
    public long getCheckInterval() {
        return 4L * 60 * 60 * 1000;
    }

    public boolean hasNotificationInterval() {
        return false;
    }

    /** Milliseconds before the repeat notification. */
    public long getNotificationInterval() {
        return 3L * 24 * 60 * 60 * 1000;
    }

    public boolean isPushIntervalSet() {
        return false;
    }

    public int getPushIntervalSeconds() {
        return 6 * 60 * 60;
    }
}
