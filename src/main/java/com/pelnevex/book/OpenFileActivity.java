package com.pelnevex.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

/**
 * Opens what another app or a notification hands over: a file given as the intent's data, or
 * the action URL of a chapter push. It closes itself once it has handed the file on, by type as the
 * file browser opens it (a text to the reader, an archive to its browser); a PDF goes to
 * the PDF reader, which finishes it (at once, or when the dialog it shows over it goes).
 */
public class OpenFileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("key_primeval_url");
        if (!TextUtils.isEmpty(url)) {
            NdActionDispatcher.create(this).handleUrl(url, false);
        } else {
            Uri data = intent.getData();
            String path = data == null ? intent.getStringExtra("absolutePath") : data.getPath();
            if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".pdf")) {
                PdfViewActivity.openPdf(this, path, 0);
                return;
            }
            if (!TextUtils.isEmpty(path)) {
                // Each type goes where the file browser sends it; a missing file is told in a toast.
                FileBrowserHelper.create(this).openFile(new File(path));
            }
        }
        finish();
    }
}
