/*
 * Task started by the open confirmation. It calls installPlugIn(1) off the UI thread, then, back
 * on the UI thread, looks up the saved page for the path in favoriteDb and launches the PDF viewer
 * at that page.
 */
package com.pelnevex.book.bookshelf;

import android.os.AsyncTask;

import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.booklib.log.Logger;

final class OpenPdfTask extends AsyncTask<Object, Object, Boolean> {
    private final String path;
    final ConfirmOpenListener parent;

    OpenPdfTask(ConfirmOpenListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override // android.os.AsyncTask
    protected final Boolean doInBackground(Object[] objArr) {
        PlugInFileHelper.installPlugIn(1);
        // The result is fixed at true, and onPostExecute only passes it on to super.
        return true;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // The page defaults to 0 when there is no record or when the lookup throws.
        int i = 0;
        try {
            this.parent.activity.favoriteDb.open();
            BookmarkRecord record = this.parent.activity.favoriteDb.find(this.path);
            if (record != null) {
                i = record.getPageIndex();
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // The database is closed even when open or find fails, and the viewer still launches
            // afterwards.
            this.parent.activity.favoriteDb.close();
        }
        PdfViewActivity.startViewer(this.parent.activity.hostActivity, this.path, i);
    }
}
