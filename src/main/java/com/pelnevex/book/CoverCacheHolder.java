package com.pelnevex.book;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.zone.ShowInfoBrowserActivity;

/** The about screen's help entry: the help page that the app carries in its assets. */
final class CoverCacheHolder implements View.OnClickListener {
    final AboutActivity activity;

    CoverCacheHolder(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
        intent.putExtra("code_visit_url", "file:///android_asset/help.htm");
        activity.startActivity(intent);
    }
}
