package com.pelnevex.book;

/**
 * The build's fixed values: network timings, protocol versions, the channel, and the keys of the
 * outside services (sign-in, share, push), which this build leaves empty.
 */
public final class AppConfig2 {
    private static final AppConfig2 instance = new AppConfig2();

    /** The store's pay requests carry this as their merchant: 100001 is this app's in the pay SDK. */
    public final long connectTimeout = 100001L;
    public final long readTimeout = 30000L;
    public final long retryInterval = 3000L;
    public final String appKey = "";
    public final String appSecret = "";
    public final int appType = 1;
    public final int entryVersion = 5;
    public final String version = "3.6";
    public final String parserVersion = "2";
    public final int sessionTimeout = 30000;
    public final String channelId = "default";
    /** Whether the old reader folder on the SD card is looked at. */
    public final boolean enabled = true;
    public final boolean hasBackupFolder = false;
    public final String sinaAppKey = "";
    public final String sinaAppSecret = "";
    public final long tencentAppId = 0L;
    public final String tencentAppKey = "";
    public final String extraAppKey = "";
    public final String wxAppId = "";
    public final String pushApiKey = "";

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return instance;
    }
}
