package com.pelnevex.book.util.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.zone.ShowInfoBrowserActivity;

import java.io.InputStream;

/**
 * The help page the app carries in its assets (help.htm), shown in the info browser.
 */
public final class HelpFileUtil {
    static final String ASSET_NAME = "help.htm";
    static final String ASSET_URL_PREFIX = "file:///android_asset/";

    private HelpFileUtil() {
    }

    public static String getHelpFilePath(Context context) {
        return ASSET_URL_PREFIX + ASSET_NAME;
    }

    /** Whether the help page is in the app's assets. */
    public static boolean isHelpFileAvailable(String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null || !path.startsWith(ASSET_URL_PREFIX)) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path.substring(ASSET_URL_PREFIX.length()));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void openHelpFile(Activity activity, String path) {
        Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
        intent.putExtra("code_visit_url", path);
        activity.startActivity(intent);
    }
}
