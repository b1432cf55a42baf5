/*
 * Isolates the API 11 setLayerType call that puts a view onto a software layer.
 */
package com.talvevik.support.webkit;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11)
class WebInitCompatHoneyComb {

    public static void useSoftwareLayer(final View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
