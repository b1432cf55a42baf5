/*
 * Handles taps on bookshelf items outside edit mode. A tag with a title toggles that title's
 * download, and a directory opens as a folder. A file that passes isPdfOpenableOf opens its
 * synopsis screen when BookCacheRegistry has an index for it, or the file browser otherwise. Every
 * throttled-through file tap then removes the book's key from unreadCounts if the book database
 * contains it.
 */
package com.pelnevex.book.bookshelf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.bookread.core.BookDbHelper;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class BookItemClickListener implements View.OnClickListener {
	final BookShelfActivity activity;
	
	BookItemClickListener(BookShelfActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		if (this.activity.editMode)
			return;

		// Runs before the tag is checked, so even taps on views without a BookShelfTag end
		// editing.
		this.activity.dismissEditing();
		Object object = view.getTag();
		if ((object != null) && ((object instanceof BookShelfTag))) {
			BookShelfTag tag = (BookShelfTag) object;
			int position = tag.getPosition();
			File file = tag.getFile();

			// Tags with a title go to toggleDownload and skip file handling.
			if (tag.hasTitle()) {
				BookShelfActivity.toggleDownload(this.activity, tag.getTitle());
			} else {
				// The file's hashCode and 2000 go to ViewUtils.isClickAllowed; when it returns
				// false the tap is dropped.
				if ((file != null)
						&& (ViewUtils.isClickAllowed(file.hashCode(), 2000))) {

					if (file.isDirectory()) {
						BookShelfActivity.openFolder(this.activity, position);
					} else if (!this.activity.editMode) {
						if (!file.exists())
							file = new File(file.getAbsolutePath());

						if (BookShelfActivity.isPdfOpenableOf(this.activity,
								file.getAbsolutePath())) {
							boolean hasCache = false;
							if (file != null && file.exists())
								if (BookCacheRegistry.findIndex(file) != -1)
									hasCache = true;

							if ((hasCache)) {
								Intent intent = new Intent(this.activity,
										SynopsisActivity.class);
								intent.putExtra("internal_bookpath",
										file.getAbsolutePath());
								intent.putExtra("ndlfile",
										BookFormatChecker.isNdlFile(file
												.getAbsolutePath()));
								// Started from hostActivity, so the result with code 100858687
								// arrives there, not in this activity.
								this.activity.hostActivity.startActivityForResult(
										intent,
										100858687);
							} else {
								this.activity.fileBrowser.openFile(file);
							}
						}

						// This part runs for any non-directory file, whether or not it was opened
						// above.
						BookDbHelper cacheHelper = new BookDbHelper(
								this.activity);
						// The database is closed in finally even when open() or the lookup throws;
						// errors are only logged.
						try {
							cacheHelper.open();

							String key = BookCacheRegistry.getBookKey(file
									.getAbsolutePath());
							if ((!TextUtils.isEmpty(key))
									&& (cacheHelper.contains(key)))
								this.activity.unreadCounts.remove(key);
						} catch (Exception e) {
							Logger.error(e);
						} finally {
							cacheHelper.close();
						}
					}
				}
			}
		}
	}
}
