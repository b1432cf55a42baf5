/*
 * Validates the rename dialog's input for the item at FileListController.longPressPos and starts
 * the rename. Blank names, or names containing a double quote or an asterisk, only show a toast;
 * an out-of-range position closes the dialog. The new path keeps the old parent folder and, for
 * files, the old extension. The four default category folders cannot be renamed while the download
 * service reports them downloading. Equal paths just close the dialog, an existing target shows a
 * toast, and otherwise RenameFileTask runs through showWaiting.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class RenameFileClickListener implements DialogInterface.OnClickListener {
	final FileListController shelf;
	private final EditText nameInput;

	RenameFileClickListener(FileListController shelf, EditText nameInput) {
		this.shelf = shelf;
		this.nameInput = nameInput;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String newName = this.nameInput.getText().toString();
		// trim() means a name of only spaces also counts as blank.
		if (newName.trim().equals("")) {
			ViewUtils.hideKeyboard((View) this.nameInput);
			ToastUtil.show(this.shelf.activity.getString(R.string.title_name_hint));
		} else if (newName.contains("\"") || newName.contains("*")) {
			ViewUtils.hideKeyboard((View) this.nameInput);
			ToastUtil.show(this.shelf.activity
					.getString(R.string.filter_name_hint));
		} else {
			if (this.shelf.longPressPos < 0
					|| this.shelf.longPressPos >= this.shelf.items.size()) {
				ViewUtils.hideKeyboard((View) this.nameInput);
				dialog.dismiss();
				Toast.makeText(this.shelf.activity, R.string.msg_current_file,
						Toast.LENGTH_LONG).show();
				return;
			}
			String oldPath;
			String newPath;
			// In root mode the parent comes from the item's stored path: "/sdcard/books/a.txt"
			// with the name "b" gives "/sdcard/books/b". Otherwise both paths are built from
			// currentDir and the item name.
			if (this.shelf.rootMode) {
				oldPath = ((FileItem) this.shelf.items
						.get(this.shelf.longPressPos)).getPath();
				newPath = String.valueOf(
						oldPath.substring(0, oldPath.lastIndexOf("/") + 1))
						+ newName;
			} else {
				String oldName = ((FileItem) this.shelf.items
						.get(this.shelf.longPressPos)).getName();
				oldPath = String.valueOf(this.shelf.currentDir) + "/" + oldName;
				newPath = String.valueOf(this.shelf.currentDir) + "/" + newName;
			}
			File oldFile = new File(oldPath);
			// The category check runs only with a bound downloadService. A RemoteException is
			// logged and the rename goes on.
			if (oldFile.isDirectory()) {
				String folderName = oldFile.getName();
				if ((folderName.equals(this.shelf.activity
						.getString(R.string.default_category_boy))
						|| folderName.equals(this.shelf.activity
								.getString(R.string.default_category_girl))
						|| folderName.equals(this.shelf.activity
								.getString(R.string.default_category_literary)) || folderName
							.equals(this.shelf.activity
									.getString(R.string.default_category_pub)))
						&& this.shelf.downloadService != null)
					try {
						if (this.shelf.downloadService
								.isDownloading(folderName)) {
							Toast.makeText(
									this.shelf.activity,
									this.shelf.activity
											.getString(R.string.download_in_process),
									Toast.LENGTH_LONG).show();
							return;
						}
					} catch (RemoteException e) {
						Logger.warn(e);
					}
			} else {
				// The old extension is appended: "a.txt" renamed "b" becomes ".../b.txt". A name
				// without a dot gets nothing, and "x.tar.gz" keeps only ".gz".
				String fileName = oldFile.getName();
				int dot = fileName.lastIndexOf(".");
				String tail = dot < 0 ? "" : fileName.substring(dot);
				newPath = String.valueOf(newPath) + tail;
			}
			// Compared after the extension is added, so entering the same base name changes
			// nothing.
			if (newPath.equals(oldPath)) {
				ViewUtils.hideKeyboard((View) this.nameInput);
				dialog.dismiss();
			} else {
				File newFile = new File(newPath);
				if (newFile.exists()) {
					ViewUtils.hideKeyboard((View) this.nameInput);
					dialog.dismiss();
					ToastUtil.show(R.string.of_operation_res_filename_replace);
				} else {
					ViewUtils.hideKeyboard((View) this.nameInput);
					// The rename runs through the activity's showWaiting, with this listener
					// passed on so the task can reach the controller.
					this.shelf.activity.showWaiting(new RenameFileTask(this, oldFile,
							newPath));
				}
			}
		}
	}
}
