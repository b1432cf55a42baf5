// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): log and network settings.
package com.iflytek.cloud;

public final class Setting {

	public enum LOG_LEVEL {
		all, detail, normal, low, none
	}

	static boolean logcat;
	static LOG_LEVEL level = LOG_LEVEL.none;
	static String logFile;
	static boolean checkNetwork;

	private Setting() {
	}

	public static void showLogcat(boolean show) {
		logcat = show;
	}

	public static void saveLogFile(LOG_LEVEL logLevel, String path) {
		level = logLevel;
		logFile = path;
	}

	public static void checkNetwork(boolean check) {
		checkNetwork = check;
	}

	public static boolean isLogcatShown() {
		return logcat;
	}
}
