package com.pelnevex.book.setting.color;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/** Downloads the tapped scheme into the scheme folder off the main thread; the handler reports it. */
final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final ColorSchemeDownloadActivity activity;

    DownloadItemClickListener(ColorSchemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.schemes == null || position >= activity.schemes.size()) {
            return;
        }
        final ColorSchemeInfo info = activity.schemes.get(position);
        if (TextUtils.isEmpty(info.getDownloadUrl())) {
            return;
        }
        activity.handler.sendEmptyMessage(DownloadHandler.MSG_START);
        new Thread() {
            @Override
            public void run() {
                File dir = new File(StoragePaths.getFullPath("/download/colorscheme/"));
                dir.mkdirs();
                File target = new File(dir, new File(info.getName()).getName() + ".zip");
                NetworkState.create(HttpMethod.get).download(info.getDownloadUrl(), target.getAbsolutePath());
                // Installed, the scheme is listed with the local ones and can be applied.
                boolean ok = target.isFile() && target.length() > 0 && ColorSchemeFactory.install(target) != null;
                activity.handler.obtainMessage(ok ? DownloadHandler.MSG_DONE : DownloadHandler.MSG_FAILED,
                        info.getName()).sendToTarget();
            }
        }.start();
    }
}
