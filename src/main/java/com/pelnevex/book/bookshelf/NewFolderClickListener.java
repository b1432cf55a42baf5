/*
 * Handles OK in the new-folder dialog: it hides the keyboard, checks the typed name, creates the
 * folder inside the controller's currentDir and reloads that folder. Each rejection shows a toast
 * and stops.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

/**
 * Listener class for OK button.
 */
final class NewFolderClickListener implements DialogInterface.OnClickListener {
		NewFolderClickListener(FileListController owner, EditText nameInput) {
			this.owner = owner;
			this.nameInput = nameInput;
		}

		final FileListController owner;
		private final EditText nameInput;

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			ViewUtils.hideInput((View) nameInput);
			String text = nameInput.getText().toString();
			// Whitespace-only names count as empty.
			if (text.trim().equals("")) {
				ToastUtil.showText(owner.activity.getString(R.string.input_not_empty));
			} else if (!text.contains("\"") && !text.contains("*")
					&& !text.startsWith(" ")) {
				// The limit counts characters: 50 are accepted, 51 are refused.
				if (text.length() > 50) {
					ToastUtil.showText(owner.activity.getString(R.string.folder_name_too_long));
					return;
				}
				String newFolder = String.valueOf(owner.currentDir) + "/" + text;
				File newFile = new File(newFolder);
				try {
					if (newFile.exists()) {
						ToastUtil.showText(owner.activity
								.getString(R.string.dir_already_in_use));
						return;
					}
					// mkdir creates only the last path element, so a name such as "a/b" fails
					// unless "a" already exists.
					if (!newFile.mkdir()) {
						ToastUtil.showRes(R.string.create_dir_fail);
						return;
					}
				} catch (Exception e) {
					// An exception here is only logged, and the reload below still runs.
					Logger.error(e);
				}
				// Reopening currentDir re-lists it so the new folder appears; this also sets
				// lastDir to currentDir.
				owner.openFile(owner.currentDir, true);
			} else {
				ToastUtil.showText(owner.activity
						.getString(R.string.invalid_characters));
			}
		}
	}
