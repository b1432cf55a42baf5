package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevex.book.OpenFileActivity;
import com.pelnevex.book.plugin.PlugInDetailActivity;

/**
 * Opens the PDF plug-in page to download it; the page opens the file at the given page once the
 * plug-in is in place.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String filePath;
    private final int pageIndex;

    DownloadConfirmListener(Context context, String filePath, int pageIndex) {
        this.context = context;
        this.filePath = filePath;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(context, PlugInDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("file_path", filePath);
        intent.putExtra("offset", pageIndex);
        context.startActivity(intent);
        if (context instanceof OpenFileActivity) {
            ((OpenFileActivity) context).finish();
        }
    }
}
