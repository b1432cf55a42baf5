/*
 * Reacts to storage mount and removal broadcasts for the external root by repointing the
 * activity's current shelf folder and reloading it. On mount it reads the last shelf path saved in
 * the "setting" preferences and picks that folder or the default path. On removal, unmount or bad
 * removal it saves the current folder and switches to the SD path. Broadcasts for other storage
 * are ignored.
 */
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
        // Only intents whose data string ends with the external root are handled; any other intent
        // falls through to the final return.
        if (intent.getDataString().endsWith(StoragePaths.externalRoot)) {
            String path;
            File file;
            if (intent.getAction().equals("android.intent.action.MEDIA_MOUNTED")) {
                path = this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("last_BookShelfPath", null);
                // Without a saved path, nothing changes and no reload happens.
                if (path != null) {
                    file = new File(path);
                    // The saved path is used only when it exists, a current folder is set and the
                    // two differ; every other case falls back to the default path.
                    if (file.exists() && this.activity.currentFolder != null && !path.equals(this.activity.currentFolder.getAbsolutePath())) {
                        this.activity.currentFolder = file;
                    } else {
                        this.activity.currentFolder = new File(StoragePaths.getDefaultPath());
                    }
                    this.activity.reloadFiles();
                    return;
                }
                return;
            } else if (intent.getAction().equals("android.intent.action.MEDIA_REMOVED") || intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED") || intent.getAction().equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
                path = StoragePaths.getSdPath();
                // The folder is saved and replaced only when one is set and does not start with
                // the SD path.
                if (this.activity.currentFolder != null && !this.activity.currentFolder.getAbsolutePath().startsWith(path)) {
                    // commit writes synchronously, so the path is stored before the current folder
                    // is replaced.
                    this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("last_BookShelfPath", this.activity.currentFolder.getAbsolutePath()).commit();
                    this.activity.currentFolder = new File(path);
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
