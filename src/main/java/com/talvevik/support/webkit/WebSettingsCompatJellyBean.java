/*
 * Holds the API 16 file-URL calls used by JellyBeanWebSettingsCompatImpl: one turns on access from
 * file URLs to other file URLs, the other sets universal access from file URLs to false.
 */
package com.talvevik.support.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class WebSettingsCompatJellyBean {

    public static void enableFileAccessFromFileUrls(final WebSettings settings) {
        settings.setAllowFileAccessFromFileURLs(true);
    }

    public static void enableUniversalFileAccess(final WebSettings settings) {
        // 当WebView加载的是一个Html文件，并且这个文件是从本地的asset或者contentProvider加载进来的时候
        // 开启后可以通过JavaScript访问其它源文件的文件数据，即file协议可以发送交叉域请求，因此这里保持关闭
        // 如果你的应用要访问在Android文件系统中的其它应用的数据的话就不安全
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}
