/*
 * Finishes a download in the background once the engine is done. It moves the ".temp" file to the
 * record's book path, replacing an existing book file for certain types, fixes the path when it
 * has no extension, and adds the book to BookLoader. onPostExecute then runs on the main thread:
 * it saves the record with priority 2, removes it from the owner service's queue, tells the client
 * and the notifier, and starts the next queued download through DownloadManagerService.startNext.
 */
package com.pelnevex.book.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfCallback;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.download.DownloadEngine;

import java.io.File;
import java.util.Locale;

final class DownloadTask
  extends AsyncTask
{
  /**
   * Its service field gives access to the owning DownloadManagerService, which only onPostExecute
   * uses.
   */
  final DownloadTaskOwner holder;
  private final DownloadData downloadData;
  /**
   * Engine id, used to ask DownloadEngine for the save path when the book path lacks an extension.
   */
  private final int downloadId;
  
  DownloadTask(DownloadTaskOwner owner, DownloadData data, int id)
  {
    holder = owner;
    downloadData = data;
    downloadId = id;
  }
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    if (downloadData != null)
    {
      // Captured before the moves below; the extension check further down uses this value.
      String path = downloadData.getBookName();
      if (!TextUtils.isEmpty(downloadData.getBookName()))
      {
        // Suffix derived from the record's format and type; it supplies the .ndb/.qdb extension
        // when the book name has none.
        String suffix = NetworkState.getFileSuffix(downloadData.getFormat(), downloadData.getDownloadedCount());
        DownloadData data = downloadData;
        int replaced = 0;
        if (data != null)
        {
          // Replacement logic runs only for .ndb or .qdb books, judged by the book name or else by
          // the suffix; the lower-casing lets "story.QDB" qualify.
          if (!TextUtils.isEmpty(data.getBookName())
              && (data.getBookName().toLowerCase(Locale.getDefault()).endsWith(".ndb")
                || data.getBookName().toLowerCase(Locale.getDefault()).endsWith(".qdb")
                || !TextUtils.isEmpty(suffix)
                  && (suffix.toLowerCase(Locale.getDefault()).equals(".ndb")
                    || suffix.toLowerCase(Locale.getDefault()).equals(".qdb"))))
          {
            int type = data.getDownloadedCount();
            String filePath = data.getBookName();
            // Appends the suffix only when the name lacks either extension; for example,
            // "/books/a" with ".qdb" becomes "/books/a.qdb".
            if (!filePath.toLowerCase(Locale.getDefault()).endsWith(".ndb")
                && !filePath.toLowerCase(Locale.getDefault()).endsWith(".qdb")) {
              filePath = filePath + suffix;
            }
            File file = new File(filePath);
            // Only an existing regular file at that path leads to replacement; otherwise replaced
            // stays 0 and the plain rename below applies.
            if (file.exists() && file.isFile())
            {
              // For types 5, 9 and 7, the old and new files are compared by the identifier
              // DeviceUtils reads from them.
              if (type == 5 || type == 9 || type == 7)
              {
                File bookFile = new File(filePath);
                DeviceUtils.clear();
                DeviceUtils book = DeviceUtils.open(bookFile.getAbsolutePath());
                String identifier;
                if (book != null && book.isValid()) {
                  identifier = book.getIdentifier();
                } else {
                  // A book that cannot be opened or is invalid counts as having no identifier.
                  identifier = "";
                }
                if (!TextUtils.isEmpty(identifier))
                {
                  replaced = 1;
                  // Move the finished ".temp" download next to the existing book and compare both
                  File tempFile = new File(data.getBookName() + ".temp");
                  String tempPath = tempFile.getParentFile().getAbsoluteFile() + "/"
                      + BookFileUtils.getNameWithoutExtension(bookFile.getName()) + "_temp.qdb";
                  File renamedFile = new File(tempPath);
                  tempFile.renameTo(renamedFile);
                  DeviceUtils tempBook = DeviceUtils.open(renamedFile.getAbsolutePath());
                  String tempIdentifier;
                  if (tempBook != null && tempBook.isValid()) {
                    tempIdentifier = tempBook.getIdentifier();
                  } else {
                    tempIdentifier = "";
                  }
                  // If the new file's identifier is empty or differs, the old book is first
                  // deleted through BookFileUtils.deleteBook, which is passed shelf, chapter and
                  // favorite helpers.
                  if (TextUtils.isEmpty(tempIdentifier) || !tempIdentifier.equals(identifier)) {
                    BookFileUtils.deleteBook(null, null, bookFile, new BookshelfCallback(ApplicationInit.appContext),
                        new ChapterDatabase(), new FavoriteStore());
                  }
                  // Either way, the renamed download takes the book's path and the stored record
                  // is updated to that path.
                  renamedFile.renameTo(bookFile);
                  BookReadManager.DownloadStore.update(ApplicationInit.appContext, data.getDownloadedCount(), data.getLastError(), filePath);
                  data.setTitle(filePath);
                }
                else
                {
                  // When the existing file has no identifier, it is deleted and replaced stays 0,
                  // so the temp file is renamed directly to the book name below.
                  BookFileUtils.deleteBook(null, null, bookFile, new BookshelfCallback(ApplicationInit.appContext),
                      new ChapterDatabase(), new FavoriteStore());
                }
              }
              // Type 10 compares by length instead. If the download is empty or differs in size
              // from the existing file, the old book is deleted first; for example, 2048 against
              // 2048 bytes skips the delete, while 1900 against 2048 does not.
              if (type == 10)
              {
                File bookFile = new File(filePath);
                if (bookFile.length() > 0L)
                {
                  File tempFile = new File(data.getBookName() + ".temp");
                  String tempPath = tempFile.getParentFile().getAbsoluteFile() + "/"
                      + BookFileUtils.getNameWithoutExtension(bookFile.getName()) + "_temp.qdb";
                  File renamedFile = new File(tempPath);
                  tempFile.renameTo(renamedFile);
                  if (renamedFile.length() <= 0L || renamedFile.length() != bookFile.length()) {
                    BookFileUtils.deleteBook(null, null, file, new BookshelfCallback(ApplicationInit.appContext),
                        new ChapterDatabase(), new FavoriteStore());
                  }
                  renamedFile.renameTo(bookFile);
                  BookReadManager.DownloadStore.update(ApplicationInit.appContext, data.getDownloadedCount(), data.getLastError(), filePath);
                  data.setTitle(filePath);
                  replaced = 1;
                }
                else
                {
                  // An empty existing file is deleted and replaced stays 0.
                  BookFileUtils.deleteBook(null, null, file, new BookshelfCallback(ApplicationInit.appContext),
                      new ChapterDatabase(), new FavoriteStore());
                }
              }
            }
          }
          // Reached whenever no replacement happened, including books that are not .ndb or .qdb:
          // the temp file simply becomes the book name.
          if (replaced == 0)
          {
            File targetFile = new File(data.getBookName());
            new File(data.getBookName() + ".temp").renameTo(targetFile);
          }
        }
      }
      // Without a file extension, build the final path from the engine's save path
      int dotIndex = path.lastIndexOf(".");
      int separatorIndex = path.lastIndexOf(File.separator);
      // For example, "/books/a" has no dot, and in "/bo.oks/a" the last separator comes after the
      // dot, so both take this branch.
      if (dotIndex <= 0 || separatorIndex > dotIndex)
      {
        DownloadData data = downloadData;
        DownloadEngine.init();
        String newPath = NetworkState.buildFilePath(data, DownloadEngine.getSavePath(downloadId));
        BookReadManager.DownloadStore.update(ApplicationInit.appContext, downloadData.getDownloadedCount(), downloadData.getLastError(), newPath);
        downloadData.setTitle(newPath);
      }
      // A record whose book name is empty at this point is not added to BookLoader.
      if (!TextUtils.isEmpty(downloadData.getBookName())) {
        BookLoader.addBook(downloadData);
      }
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    // doInBackground always returns null, so the cast passes null.
    super.onPostExecute((Integer)result);
    if (downloadData != null)
    {
      // Priority 2 marks the record as finished, unlike the 3 and 1 that CompletionCallback
      // writes.
      downloadData.setPriority(2);
      BookReadManager.DownloadStore.save(ApplicationInit.appContext, downloadData);
      // Removed from the queue before startNext below, so startNext works on a queue without this
      // record.
      if ((holder.service.downloads != null) && (holder.service.downloads.contains(downloadData))) {
        holder.service.downloads.remove(downloadData);
      }
      if ((holder.service.callback != null) && (downloadData != null)) {
        try
        {
          // A failing client callback is only logged and does not stop the notification cleanup or
          // the next download.
          holder.service.callback.onDownloadComplete(downloadData.getDownloadedCount(), downloadData.getLastError());
        }
        catch (Exception e)
        {
          Logger.error(e);
        }
      }
      // Clears the progress notification that was posted under the same key.
      DownloadNotifierHolder.instance.cancelNotification(downloadData.getLastError());
      downloadData.onDownloadFinished();
      // Both the queue and the engine listener are needed; without either, no further download
      // starts here.
      if ((holder.service.downloads != null) && (holder.service.engineListener != null))
      {
        DownloadManagerService downloadManagerService = holder.service;
        Context context = ApplicationInit.appContext;
        DownloadCallback callback = holder.service.callback;
        DownloadManagerService.startNext(context, holder.service.downloads, holder.service.engineListener);
      }
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
