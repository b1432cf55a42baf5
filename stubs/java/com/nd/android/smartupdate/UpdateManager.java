// Stands in for the SmartUpdate SDK, which updates the app through the store assistant.
package com.nd.android.smartupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * The assistant app ("com.dragon.android.pandaspace") installs updates for the app. a(activity,
 * channel) tells whether it is there; the other calls download the package from the content
 * server and install it, telling the callbacks how it went.
 */
public final class UpdateManager {
    static final String ASSISTANT = "com.dragon.android.pandaspace";
    private static final UpdateManager instance = new UpdateManager();

    /** The receiver that waits for the install of the last download. */
    static BroadcastReceiver receiver;

    private static String channelId = "";

    private UpdateManager() {
    }

    public static UpdateManager a() {
        return instance;
    }

    /** True when the assistant is installed and the channel is known. */
    public static boolean a(Activity activity, String channel) {
        channelId = channel;
        return isInstalled(activity, ASSISTANT);
    }

    /** The SDK's log switch; the stand-in keeps no log. */
    public static void b() {
    }

    /** The SDK's silent mode switch; the stand-in never prompts on its own. */
    public static void c() {
    }

    /** Asks whether the assistant offers an update: it does when it is installed. */
    public static void a(Activity activity, final CallbackListener listener) {
        final Response response = new Response();
        response.a = isInstalled(activity, ASSISTANT) ? 1 : 2;
        response.b = 2;
        response.f = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(response);
            }
        });
    }

    /** Downloads and installs the app's update through the assistant. */
    public static void a(Activity activity, IUpdateCallback callback, IUpdateCallback fallbackCallback) {
        start(activity, activity.getPackageName(), callback, fallbackCallback);
    }

    /** Downloads and installs the assistant itself. */
    public static void a(Activity activity, IUpdateCallback fallbackCallback) {
        start(activity, ASSISTANT, null, fallbackCallback);
    }

    private static void start(Activity activity, String packageName, IUpdateCallback callback,
            IUpdateCallback fallbackCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        String localPath = new File(activity.getCacheDir(), packageName + ".apk").getAbsolutePath();
        new UpdateTask(activity.getApplicationContext(), localPath, packageName, handler, handler, channelId,
                callback != null ? callback : fallbackCallback, fallbackCallback).execute();
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Hands the downloaded package to the system installer. */
    static void installPackage(Context context, String packageName) {
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
