/*
 * Download callback that mirrors download progress into the visible typeface rows and reloads the
 * list when a download completes. Progress events of type 12 are matched to a list entry by the
 * same title-plus-name key that ListLoadThread uses. The matching row swaps its download and
 * select buttons for a stop button and a progress bar, and the entity also receives the progress
 * so a later rebind keeps showing it. Other events are ignored.
 */
package com.pelnevex.book.setting.color;

import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnevex.book.R;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.util.skin.SkinManager;

final class DownloadProgressListener implements DownloadCallback {

    final TypefaceActivity activity;

    DownloadProgressListener(TypefaceActivity typefaceActivity) {
        this.activity = typefaceActivity;
    }

    @Override
    public void onPercentProgress(int type, String bookName, int progress) {
        // Rows are found through the adapter, so updates need the adapter and its entity list to
        // exist; events of any other type are ignored.
        if (type == 12 && this.activity.adapter != null
                && this.activity.adapter.getEntities() != null) {
            // The reported value is divided by 10 and truncated, so 555 becomes 55 for both the
            // bar and the entity.
            int prog = (int) (((float) progress) / 10f);

            int size = this.activity.adapter.getEntities().size();
            for (int i = 0; i < size; i++) {
                TypefaceEntity t = this.activity.adapter.getEntity(i);
                String fName = this.activity
                        .getString(R.string.typeface_download_dialog_set_title)
                        + "_" + t.getName();
                if (fName.equals(bookName)) {
                    // Row views carry their position as id (getView sets it and getItemId returns
                    // it), so this finds the row for entry i. When no view has that id, neither
                    // the row nor the entity is updated.
                    View view = this.activity.findViewById((int) this.activity.adapter
                            .getItemId(i));
                    if (view != null) {
                        view.setEnabled(false);
                        view.findViewById(R.id.btn_download).setVisibility(
                                View.GONE);
                        view.findViewById(R.id.btn_local_select).setVisibility(
                                View.GONE);
                        view.findViewById(R.id.btn_download_stop)
                                .setVisibility(View.VISIBLE);
                        view.findViewById(R.id.btn_download_stop)
                                .setOnClickListener(this.activity.clickListener);
                        view.findViewById(R.id.btn_download_stop).setTag(t);
                        ProgressBar bar = (ProgressBar) view
                                .findViewById(R.id.progress_download);
                        bar.setProgress(prog);

                        TypefaceUtils.updateProgress(i, prog);

                        // State 0 counts as running in TypefaceViewBinder.updateDownloadState, so
                        // a rebind keeps the stop button and progress bar.
                        t.setDownloadState(0);
                        t.setProgress(prog);
                        SkinManager.getInstance()
                                .applyProgressSkin((ProgressBar) view
                                        .findViewById(R.id.progress_download),
                                        false);
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadPaused(int type, String bookName) {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onBytesProgress(int type, String bookName, long d_current, long d_question) {

    }

    @Override
    public void onDownloadResumed(int type, String bookName) {

    }

    @Override
    public void onFileSizeChanged(int type, String bookName, long size) {

    }

    @Override
    public void onDownloadRemoved(int type, String bookName) {

    }

    @Override
    public void onDownloadError(int type, String bookName) {

    }

    @Override
    public void onDownloadComplete(int type, String bookName) {
        // Any completed download, of any type, triggers a full list reload.
        this.activity.reloadList();
    }

    @Override
    public void onReady() {

    }
}
