package com.pelnevex.book.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class MediaStateReceiver extends BroadcastReceiver {
    final BookShelfActivity activity;

    MediaStateReceiver(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only events for the external storage root are handled.
        if (intent.getDataString().endsWith(StoragePaths.externalRoot)) {
            String str;
            File file;
            if (intent.getAction().equals("android.intent.action.MEDIA_MOUNTED")) {
                str = this.activity.getSharedPreferences("setting", 0).getString("last_BookShelfPath", null);
                if (str != null) {
                    file = new File(str);
                    // On mount, switch to the saved folder if it exists and differs from the
                    // current one. Otherwise, or with no current folder, use the default path.
                    // With nothing saved, nothing happens.
                    if (file.exists() && this.activity.currentFolder != null && !str.equals(this.activity.currentFolder.getAbsolutePath())) {
                        this.activity.currentFolder = file;
                    } else {
                        this.activity.currentFolder = new File(StoragePaths.getDefaultPath());
                    }
                    this.activity.reloadFiles();
                    return;
                }
                return;
            } else if (intent.getAction().equals("android.intent.action.MEDIA_REMOVED") || intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED") || intent.getAction().equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
                str = StoragePaths.getSdPath();
                // On removal, a current folder outside the SD path is saved for the next mount
                // before switching to the SD path.
                if (this.activity.currentFolder != null && !this.activity.currentFolder.getAbsolutePath().startsWith(str)) {
                    this.activity.getSharedPreferences("setting", 0).edit().putString("last_BookShelfPath", this.activity.currentFolder.getAbsolutePath()).commit();
                    this.activity.currentFolder = new File(str);
                    this.activity.reloadFiles();
                    return;
                }
                return;
            } else {
                return;
            }
        }
        return;
    }
}
