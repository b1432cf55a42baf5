/*
 * Shows and updates one status-bar notification per download, keyed by the hash of the record's
 * getLastError() string, and feeds saved downloads to the download service. The single instance
 * comes from DownloadNotifierHolder. Its notifications map mirrors what is posted, so a key is
 * shown at most once until cancelNotification drops it. bindService loads the saved list, then
 * either binds the service, whose connection later stores the binder and calls pushDownloads, or
 * pushes straight away when already bound.
 */
package com.pelnevex.book.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.book.common.DownloadAppDialogActivity;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class DownloadNotifier
{
  /**
   * Created lazily in showNotification; until then cancelNotification and updateProgress do
   * nothing.
   */
  private NotificationManager notificationManager;
  /**
   * Maps a key's hash code to its posted notification. The same hash is also the notification id,
   * so two keys with equal hashes share one slot.
   */
  private HashMap<Integer, Notification> notifications = new HashMap<>();
  private ArrayList<DownloadData> downloads = new ArrayList<>();
  /**
   * Set by DownloadNotifierConnection once bound; while it is null, pushDownloads skips every
   * record.
   */
  DownloadService downloadService;
  
  public static DownloadNotifier getInstance()
  {
    return DownloadNotifierHolder.instance;
  }
  
  public final void cancelNotification(String key)
  {
    // Cancels by the key's hash, the same id showNotification posted with. Null or empty keys, and
    // calls made before a manager exists, are ignored.
    if ((notificationManager != null) && (!TextUtils.isEmpty(key)))
    {
      notificationManager.cancel(key.hashCode());
      notifications.remove(Integer.valueOf(key.hashCode()));
    }
  }
  
  public final void showNotification(DownloadData data)
  {
    // Posts only for mode 0 records with a non-empty key that is not already shown, so repeated
    // calls for one download post once.
    if ((data != null) && (!TextUtils.isEmpty(data.getLastError())) && (data.getMode() == 0)
        && (!notifications.containsKey(data.getLastError().hashCode())))
    {
      if (notificationManager == null) {
        notificationManager = (NotificationManager)ApplicationInit.appContext.getSystemService("notification");
      }
      Notification notification = new Notification();
      RemoteViews views = new RemoteViews(ApplicationInit.appContext.getPackageName(), 2130903055);
      notification.icon = R.drawable.icon;
      notification.tickerText = data.getVersion();
      notification.flags |= 0x20;
      views.setTextViewText(R.id.title, data.getVersion());
      views.setImageViewResource(R.id.image, R.drawable.icon);
      // The bar starts at 0 of 100; updateProgress moves it later.
      views.setProgressBar(R.id.progressBar, 100, 0, false);
      views.setTextViewText(R.id.precent, "0%");
      notification.contentView = views;
      int type = data.getDownloadedCount();
      String key = data.getLastError();
      String path = data.getBookName();
      // Tapping the notification opens DownloadAppDialogActivity with the record's type, key and
      // book path as extras.
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(ApplicationInit.appContext.getPackageName(), DownloadAppDialogActivity.class.getName()));
      intent.putExtra("type", type);
      intent.putExtra("idstr", key);
      intent.putExtra("path", path);
      // The key hash is also the request code, so each download gets its own pending intent.
      notification.contentIntent = PendingIntent.getActivity(ApplicationInit.appContext, key.hashCode(), intent, 134217728);
      notificationManager.notify(data.getLastError().hashCode(), notification);
      notifications.put(data.getLastError().hashCode(), notification);
    }
  }
  
  // Progress is in tenths of a percent; the view is refreshed once per whole percent
  public final void updateProgress(String key, int progress)
  {
    // For example, 370 sets the bar and the text to 37%, while 375 is skipped. A key with no
    // posted notification is ignored.
    if ((notificationManager != null) && (!TextUtils.isEmpty(key)) && (progress % 10 == 0))
    {
      Notification notification = notifications.get(key.hashCode());
      if (notification != null)
      {
        RemoteViews contentView = notification.contentView;
        if (contentView != null)
        {
          contentView.setProgressBar(R.id.progressBar, 100, progress / 10, false);
          contentView.setTextViewText(R.id.precent, progress / 10 + "%");
          // Notifying again with the same id replaces the shown notification with the updated
          // views.
          notification.contentView = contentView;
          notificationManager.notify(key.hashCode(), notification);
        }
      }
    }
  }
  
  public final void bindService()
  {
    // Reloads the saved list on every call, replacing whatever was held before.
    downloads = BookReadManager.DownloadStore.load(ApplicationInit.appContext);
    if (downloadService == null)
    {
      DownloadNotifierConnection connection = new DownloadNotifierConnection(this);
      // Binding is asynchronous; pushDownloads runs later from the connection's onConnected, not
      // here.
      ServiceManager.getInstance().startAndBindService(ApplicationInit.appContext.getApplicationContext(), DownloadManagerService.class, connection);
    }
    else
    {
      pushDownloads();
    }
  }
  
  final void pushDownloads()
  {
    // Each record is sent as an addDownload call with its type, key, getVersion() and
    // getEncoding(). A RemoteException for one record is logged and the loop goes on with the
    // rest.
    if ((downloads != null) && (downloads.size() > 0))
    {
      for (int i = 0; i < downloads.size(); i++)
      {
        DownloadData data = downloads.get(i);
        if ((downloadService != null) && (data != null)) {
          try
          {
            downloadService.addDownload(data.getDownloadedCount(), data.getLastError(), data.getVersion(), data.getEncoding());
          }
          catch (RemoteException e)
          {
            Logger.error(e);
          }
        }
      }
    }
  }
}
