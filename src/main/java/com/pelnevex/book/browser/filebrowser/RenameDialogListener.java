/*
 * Confirm listener for the rename dialog. It checks the typed name, works out the old and new
 * paths of the selected item, refuses folders in the download set while they are downloading, and
 * hands the rename to a RenameTask run behind a waiting indicator. Checks run in order: empty
 * name, forbidden characters, selection range, download state, unchanged path, existing target.
 * Each exit hides the soft keyboard first, except the downloading refusal.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.widget.EditText;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class RenameDialogListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Name input.
     */
    final private EditText nameInput;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     * @param editText Name input.
     */
    RenameDialogListener(FileBrowser instance, EditText editText) {
        super();
        this.browser = instance;
        this.nameInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = this.nameInput.getText().toString();
        // A name of only whitespace counts as empty; no dismiss is called on this path.
        if (newName.trim().equals("")) { // empty name.
            ViewUtils.hideSoftInputFrom(this.nameInput);
            ToastUtil.showText(this.browser.getString(2131361968));
            return;
        }

        // contains invalid symbols.
        if (newName.contains("\"") || newName.contains("*")) {
            ViewUtils.hideSoftInputFrom(this.nameInput);
            ToastUtil.showText(this.browser.getString(2131361971));
            return;
        }

        // Check whether there is a selected index.
        if ((this.browser.selectedIndex < 0) || (this.browser.selectedIndex >= this.browser.displayItems.size())) {
            // selectedIndex must index displayItems; ItemClickListener resets it to -1, so a
            // rename not started from a long press ends here.
            ViewUtils.hideSoftInputFrom(this.nameInput);
            dialog.dismiss();
            ToastUtil.showNotice(2131361838);
            return;
        }
        String path, newPath;
        if (this.browser.searchMode) {
            path = this.browser.displayItems.get(this.browser.selectedIndex).getPath();
            // Search results come from many folders, so the new path keeps the item's own parent.
            // Example: /sd/a/b.txt with name c gives /sd/a/c before the suffix step.
            newPath = path.substring(0, path.lastIndexOf("/") + 1) + newName;
        } else {
            path = this.browser.displayItems.get(this.browser.selectedIndex).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            // Outside search the parent is currentDir; only the item's last name segment is kept
            // and both paths are rebuilt under it.
            path = this.browser.currentDir + "/" + name;
            newPath = this.browser.currentDir + "/" + newName;
        }

        File pathFile = new File(path);
        if (pathFile.isDirectory()) { // Directory.
            String dirName = pathFile.getName();
            // Only a folder named like one of four string resources goes through the download
            // check.
            if (dirName.equals(this.browser.getString(2131362043)) 
                    || dirName.equals(this.browser.getString(2131362044))
                    || dirName.equals(this.browser.getString(2131362045))
                    || dirName.equals(this.browser.getString(2131362046))) {
                // Check whether it is currently downloading.
                if ((null != this.browser.downloadTask)) { // Service started already.
                    try {
                        if (this.browser.downloadTask.isDownloading(dirName)) { // in downloading state.
                            ToastUtil.showNotice(2131362185);
                            return;
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from the service is only logged, and the rename goes
                        // ahead.
                        Logger.warn(e);
                    }
                }
            }
        } else { // File: keep suffix name with original file.
            String suffix = path.substring(path.lastIndexOf("."));
            newPath += suffix;
        }

        // An unchanged path closes the dialog silently; the comparison is exact, so a change of
        // case alone counts as a rename.
        if (newPath.equals(path)) {
            ViewUtils.hideSoftInputFrom(this.nameInput);
            dialog.dismiss();
            return;
        } else if (new File(newPath).exists()) {
            // Check if the new name duplicate.
            ViewUtils.hideSoftInputFrom(this.nameInput);
            dialog.dismiss();
            // When the target already exists the dialog closes with a toast, and nothing is
            // renamed.
            ToastUtil.showToast(2131362174);
        } else {
            ViewUtils.hideSoftInputFrom(this.nameInput);
            // The rename runs in RenameTask through showWaiting; passing this listener lets the
            // task reach the browser.
            this.browser.showWaiting(new RenameTask(this, pathFile, newPath));
            return;
        }
    }
}
