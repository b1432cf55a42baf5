package com.pelnevex.book.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.DownloadEngine;
import com.pelnevex.download.DownloadHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads books and other files one at a time, in the order they were queued. Clients bind to
 * it and talk through DownloadService; it reports each download's progress and end to the client
 * registered last (DownloadCallback) and in a notification. A record's state (setPriority,
 * getState): 0 queued or running, 1 removed, 2 finished, 3 paused.
 */
public class DownloadManagerService extends Service {

    /** The running downloads by engine task id. */
    static final HashMap<Integer, DownloadData> activeDownloads = new HashMap<Integer, DownloadData>();

    /** The queue: every download not finished or removed. */
    final ArrayList<DownloadData> downloads = new ArrayList<DownloadData>();
    DownloadCallback callback;
    /** What the engine's next cancel means: 2 pause, 3 removal, -1 none asked. */
    int state = -1;
    DownloadHandler engineListener;

    private final DownloadServiceStub binder = new DownloadServiceStub() {
        @Override
        public void registerClient(DownloadCallback client) {
            callback = client;
            if (client != null) {
                try {
                    client.onReady();
                } catch (RemoteException e) {
                    Logger.error(e);
                }
            }
        }

        @Override
        public void registerDataCallback(IDownloadData data) {
            if (data instanceof DownloadData) {
                enqueue((DownloadData) data);
            }
        }

        /** Queues a known download again (resuming it), or a new one from its name and url. */
        @Override
        public void addDownload(int type, String key, String name, String url) {
            DownloadData known = find(type, key);
            if (known != null) {
                enqueue(known);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            DownloadData data = new DownloadData();
            data.setTotalPages(type);
            data.setFilePath(key);
            data.setVersion(name);
            data.setTaskId(url);
            data.setTitle(data.computeSavePath());
            enqueue(data);
        }

        @Override
        public void pauseDownload(int type, String key) {
            stop(type, key, 2);
        }

        @Override
        public void removeDownload(int type, String key) {
            stop(type, key, 3);
        }

        @Override
        public void cancelDownload(int type, String key) {
            stop(type, key, 3);
        }

        @Override
        public boolean isDownloading(String name) {
            synchronized (downloads) {
                for (DownloadData data : downloads) {
                    String path = data.getBookName();
                    if (name != null && (name.equals(data.getLastError())
                            || (path != null && (path.equals(name) || path.endsWith(File.separator + name))))) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        engineListener = new DownloadHandler(Looper.getMainLooper());
        engineListener.setChunkListener(new ByteProgressCallback(this));
        engineListener.setCompleteListener(new PercentProgressCallback(this));
        engineListener.setErrorListener(new ErrorCallback(this));
        engineListener.setCancelListener(new CompletionCallback(this));
        engineListener.setProgressListener(new DownloadTaskOwner(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (activeDownloads) {
            for (Integer id : new ArrayList<Integer>(activeDownloads.keySet())) {
                DownloadEngine.setCallback(id, null);
                DownloadEngine.cancel(id);
            }
            activeDownloads.clear();
        }
        super.onDestroy();
    }

    DownloadData find(int type, String key) {
        synchronized (downloads) {
            for (DownloadData data : downloads) {
                if (data.getDownloadedCount() == type && key != null && key.equals(data.getLastError())) {
                    return data;
                }
            }
        }
        return null;
    }

    private static DownloadData findActive(int type, String key) {
        for (DownloadData data : activeDownloads.values()) {
            if (data.getDownloadedCount() == type && key != null && key.equals(data.getLastError())) {
                return data;
            }
        }
        return null;
    }

    /** Queues the download (again, if it was paused) and starts it when none runs. */
    void enqueue(DownloadData data) {
        String name = data.getBookName();
        if (!TextUtils.isEmpty(name) && name.indexOf(File.separatorChar) < 0) {
            // A bare name (the update's package) is saved in the folder of its type.
            data.setBookName(DownloadData.buildSavePath(name, data.getDownloadedCount()));
        }
        DownloadData queued = find(data.getDownloadedCount(), data.getLastError());
        if (queued == null) {
            synchronized (downloads) {
                downloads.add(data);
            }
            queued = data;
        }
        if (findActive(queued.getDownloadedCount(), queued.getLastError()) != null) {
            return;
        }
        queued.setPriority(0);
        BookReadManager.DownloadStore.save(ApplicationInit.appContext, queued);
        DownloadNotifierHolder.instance.showNotification(queued);
        if (callback != null) {
            try {
                callback.onDownloadResumed(queued.getDownloadedCount(), queued.getLastError());
            } catch (RemoteException e) {
                Logger.error(e);
            }
        }
        if (activeDownloads.isEmpty()) {
            startNext(ApplicationInit.appContext, downloads, engineListener);
        }
    }

    /** Pauses (2) or removes (3) a download; a running one is told through the engine's cancel. */
    private void stop(int type, String key, int what) {
        DownloadData active = findActive(type, key);
        if (active != null) {
            state = what;
            DownloadEngine.cancel(active.getChapterCount());
            if (what == 3) {
                synchronized (downloads) {
                    downloads.remove(active);
                }
                new File(active.getBookName() + ".temp").delete();
            }
            return;
        }
        DownloadData data = find(type, key);
        if (data == null) {
            return;
        }
        data.setPriority(what == 2 ? 3 : 1);
        BookReadManager.DownloadStore.save(ApplicationInit.appContext, data);
        if (what == 3) {
            synchronized (downloads) {
                downloads.remove(data);
            }
            new File(data.getBookName() + ".temp").delete();
        }
        DownloadNotifierHolder.instance.cancelNotification(key);
        if (callback != null) {
            try {
                if (what == 2) {
                    callback.onDownloadPaused(type, key);
                } else {
                    callback.onDownloadRemoved(type, key);
                }
            } catch (RemoteException e) {
                Logger.error(e);
            }
        }
    }

    /** The first queued download that is neither running nor paused. */
    static DownloadData nextDownload(ArrayList<DownloadData> list) {
        if (list == null) {
            return null;
        }
        synchronized (list) {
            for (DownloadData data : list) {
                if (data.getState() == 0 && !activeDownloads.containsValue(data)
                        && !TextUtils.isEmpty(data.getEncoding())) {
                    return data;
                }
            }
        }
        return null;
    }

    /** Starts the next queued download into its path plus ".temp". */
    static void startNext(Context context, ArrayList<DownloadData> list, DownloadHandler handler) {
        DownloadData next = nextDownload(list);
        if (next == null || handler == null) {
            return;
        }
        DownloadEngine.init();
        DownloadEngine.setSpeedLimit(0L);
        int taskId = DownloadEngine.download(next.getEncoding(), next.getBookName() + ".temp", true, null, handler, context);
        next.setChapterCount(taskId);
        activeDownloads.put(taskId, next);
    }

    /**
     * A download failed: it stays queued as paused (so it can be resumed), the client and the
     * notification are told, and the next one starts.
     */
    static void handleError(DownloadManagerService service, DownloadData data, int errorCode, int id) {
        activeDownloads.remove(id);
        if (data == null) {
            return;
        }
        Logger.debug("download failed: " + data.getLastError() + ", error " + errorCode);
        data.setErrorCode(errorCode);
        data.setPriority(3);
        BookReadManager.DownloadStore.save(ApplicationInit.appContext, data);
        DownloadNotifierHolder.instance.cancelNotification(data.getLastError());
        if (service.callback != null) {
            try {
                service.callback.onDownloadError(data.getDownloadedCount(), data.getLastError());
            } catch (RemoteException e) {
                Logger.error(e);
            }
        }
        startNext(ApplicationInit.appContext, service.downloads, service.engineListener);
    }
}
