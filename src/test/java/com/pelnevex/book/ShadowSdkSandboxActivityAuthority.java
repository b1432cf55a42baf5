// Stands in for Android 15's SDK-sandbox check of activity intents, which Robolectric cannot run for
// the child activities that an ActivityGroup (ShuCheng, the settings) starts: no intent is a sandbox one.
package com.pelnevex.book;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
