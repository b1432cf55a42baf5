/*
 * Click handler that launches the server screen through ServerLauncher with the activity as
 * context, a Bundle whose fromTypeFace flag is true, and request code 999.
 */
package com.pelnevex.book.setting.color;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.miniserver.ServerLauncher;

final class FontDownloadClickListener implements View.OnClickListener {

    final TypefaceActivity activity;

    FontDownloadClickListener(TypefaceActivity typefaceActivity) {
        activity = typefaceActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromTypeFace", true);
        ServerLauncher.getInstance().launch(activity, bundle,
                999);
    }
}
