package com.pelnevex.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

/**
 * Opens what another app or a notification hands over: a file given as the intent's data, or
 * the action URL of a chapter push. It closes itself unless a reader shows a dialog over it (the
 * PDF reader finishes it when its dialog goes).
 */
public class OpenFileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("key_primeval_url");
        boolean keepOpen = false;
        if (!TextUtils.isEmpty(url)) {
            NdActionDispatcher.create(this).handleUrl(url, false);
        } else {
            Uri data = intent.getData();
            String path = data == null ? intent.getStringExtra("absolutePath") : data.getPath();
            if (!TextUtils.isEmpty(path)) {
                keepOpen = path.toLowerCase().endsWith(".pdf");
                ViewUtils.openFile(this, path);
            }
        }
        if (!keepOpen) {
            finish();
        }
    }
}
