/*
 * Confirms a delete chosen from the long-press menu. It refuses, each time with a toast, folders
 * that are still being downloaded into, the current storage root or a folder above it, browsable
 * directories, and read-only files. Otherwise it starts a DeleteThread, but only while the
 * controller's longPressPos still indexes items. The checks look at the file given here, while the
 * thread deletes the path it rebuilds from longPressPos.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/**
 * Listener class for OK button.
 */
final class DeleteClickListener implements DialogInterface.OnClickListener {
    final FileListController owner;
    private final File file;

    DeleteClickListener(FileListController owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String p = file.getAbsolutePath();
        if (file.isDirectory()) {
            String name = file.getName();
            // Folders with one of the four cloud names skip the root and browsable checks below;
            // the only thing that can stop their deletion is an active download.
            if (name.equals(owner.activity.getString(R.string.cloud_dir_name_bxxs_tag)) ||
            		name.equals(owner.activity.getString(R.string.cloud_dir_name_bgbook_tag)) ||
            		name.equals(owner.activity.getString(R.string.cloud_dir_name_qdlib_tag)) ||
            		name.equals(owner.activity.getString(R.string.cloud_dir_name_hxlib_tag))) {
                if (owner.downloadService != null) {
                    try {
						// If the download service is unreachable, the RemoteException is only
						// logged and the delete goes ahead.
						if (owner.downloadService.isDownloading(name)) {
							Toast.makeText(owner.activity,
									owner.activity.getString(R.string.delete_book_not_operatable),
									Toast.LENGTH_LONG).show();
							return;
						}
					} catch (RemoteException e) {
						Logger.error(e);
					}
                }
            } else if (StoragePaths.getCurrentRoot().startsWith(p)
            		|| FileBrowserHelper.isBrowsableDirectory(file)) {
                ToastUtil.showRes(R.string.file_cannot_delete);
                return;
            }
        } else if (!file.canWrite()) {
            ToastUtil.showRes(R.string.file_cannot_delete_just_read);
            return;
        }
        // The constructor reads longPressPos and items at once, so the thread is built before the
        // range test but started only after it.
        Thread threadDelete = new DeleteThread(this);
        // The thread takes its path from longPressPos and items when it is built, so the range is
        // checked here before it starts.
        if (owner.longPressPos >= 0
                && owner.longPressPos < owner.items.size()) {
            threadDelete.start();
        } else {
            Toast.makeText(owner.activity, R.string.invalid_item,
                Toast.LENGTH_LONG).show();
        }
    }
}
