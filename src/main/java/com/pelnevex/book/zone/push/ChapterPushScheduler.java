/*
 * Schedules a repeating wake-up broadcast that triggers chapter update checks, and wraps every
 * read and write of chapter push records in a short-lived ChapterPushDao session.
 * scheduleChapterPush takes its interval from getPushInterval and sets the AlarmManager alarm only
 * while no matching PendingIntent exists. It also registers a connectivity receiver kept in the
 * static connectivityReceiver field, which unregisterConnectivityReceiver later releases. Each
 * query and update helper opens its own DAO, runs one operation, logs any exception and closes the
 * DAO in finally. Callers therefore get a default value (false or null) instead of an exception.
 */
package com.pelnevex.book.zone.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.db.ChapterPushDao;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;

public final class ChapterPushScheduler {

    ////////////////////////////////////////////////////////////////////////
    //  公共静态方法
    ////////////////////////////////////////////////////////////////////////
    
    /** 
     * 获取后台检测更新间隔（单位毫秒）
     */
    public static long getPushInterval() {
        // The value stays in seconds until the end so that both a configured value and the
        // one-hour default go through the same conversion; for example, 3600 becomes 3,600,000 ms.
        final long second;
        if (ConfigManager.getInstance().isPushIntervalSet()) {
            second = ConfigManager.getInstance().getPushIntervalSeconds();
        } else {
            second = 60 * 60;   // 默认每小时一次
        }
        return second * 1000L;
    }

    /**
     * 使用 AlarmManager 注册章节更新的重复定时广播，并注册网络状态变化接收器。
     */
    public static void scheduleChapterPush() {

        // Returns before touching AlarmManager or the receiver, so a disabled feature leaves any
        // alarm and receiver set up earlier as they are.
        if (AppConfig.getInstance().isChapterPushDisabled())
            return;

        // 计算提醒间隔时间
        final long interval;    // 检测时间间隔
        {
            // Without a connection the shift by one doubles the interval, so the hourly default of
            // 3,600,000 ms becomes 7,200,000 ms. The network state is read only at the moment of
            // scheduling.
            long ms = getPushInterval();
            
            // 无网络时间隔加倍
            if (!NetworkState.isConnected())
                ms <<= 1;
            
            interval = ms;
        }
        
        // The action and request code 0 identify the PendingIntent. FLAG_NO_CREATE returns null
        // instead of creating one, which is how an already scheduled alarm is detected.
        final Intent intent = new Intent("com.pelnevex.book.zone.chapter.push.ChapterPush");
        // 是否存在
        PendingIntent pi = PendingIntent.getBroadcast(
                ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_NO_CREATE);
        // The alarm is set only when no matching PendingIntent exists. While one is alive, a later
        // call keeps the old interval even if the configuration or network state has changed.
        if (null == pi) {
            // 创建 PendingIntent 并注册定时器
            pi = PendingIntent.getBroadcast(ApplicationInit.appContext,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final AlarmManager alarm = (AlarmManager)ApplicationInit.appContext
                    .getSystemService(Context.ALARM_SERVICE);
            final long curTime = System.currentTimeMillis();
            // RTC_WAKEUP uses wall-clock time and wakes the device; the first broadcast fires one
            // interval from now and then repeats every interval.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, curTime + interval, interval, pi);
        }

        // A registration failure is only logged at debug level and does not undo the alarm set
        // above.
        try {
            // 创建网络连接Action接收器
            if (null == connectivityReceiver) {
                connectivityReceiver = new ConnectivityChangeBroadcastReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ApplicationInit.appContext.registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * 注消网络状态广播接收器
     */
    public static void unregisterConnectivityReceiver() {
        // Unregistering a receiver the context does not know throws, and that exception is logged
        // here. The field is cleared either way, so the next scheduling call builds a new
        // receiver.
        if (connectivityReceiver != null) {
            try {
                ApplicationInit.appContext.unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                Logger.debug(e);
            }
            connectivityReceiver = null;
        }
    }
    
    /**
     * 查看书籍在手机中是否有缓存
     * 
     * @param book_id
     *            要查询的书籍编号
     * @return 是否已缓存
     */
    public static boolean isBookCached(String book_id) {
        
        // Stays false for a null or empty id, a missing record or any database error, so false
        // does not tell these cases apart.
        boolean OK = false;
        
        if (!TextUtils.isEmpty(book_id)) {
            
            ChapterPushDao dbadapter = null;
            try {
                // A new DAO is created for each call and is closed in finally whether queryEntry
                // succeeds or throws.
                dbadapter = new ChapterPushDao(ApplicationInit.appContext);
                dbadapter.open();
                
                ChapterPushInfo info = dbadapter.queryEntry(book_id);
                if (info != null)
                    OK = info.cached;
                
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (dbadapter != null)
                    dbadapter.close();
            }
        }
        
        return OK;
    }
    
    /**
     * 查询数据库中对应的书籍的实体
     * 
     * @param book_id
     *            书籍ID
     */
    public static ChapterPushInfo findBookEntry(String book_id) {
        // Returns null for an empty id, for no matching record, or when opening or querying
        // throws.
        ChapterPushInfo info = null;
        if (!TextUtils.isEmpty(book_id)) {
            ChapterPushDao dbadapter = null;
            try {
                dbadapter = new ChapterPushDao(ApplicationInit.appContext);
                dbadapter.open();
                info = dbadapter.queryEntry(book_id);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (dbadapter != null)
                    dbadapter.close();
            }
        }
        return info;
    }

    /**
     * 查询客户端所有章节更新的记录.</p>
     * 
     */
    public static ArrayList<ChapterPushInfo> getAllEntries() {
        ChapterPushDao dbadapter = null;
        Cursor cur = null;
        // Stays null when the cursor is null, has no rows, or the query throws, so callers receive
        // null rather than an empty list.
        ArrayList<ChapterPushInfo> list = null;
        try {
            dbadapter = new ChapterPushDao(ApplicationInit.appContext);
            dbadapter.open();
            cur = dbadapter.queryAll();
            if (cur != null) {
                int count = cur.getCount();
                if (count > 0) {
                    // The list is sized to the row count, and each row is converted by readEntry
                    // while the cursor moves from the first row until it is past the last.
                    list = new ArrayList<ChapterPushInfo>(count);
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        ChapterPushInfo info = ChapterPushDao.readEntry(cur);
                        list.add(info);

                        cur.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (dbadapter != null) {
                ChapterPushDao.closeCursor(cur);
                dbadapter.close();
            }
        }
        return list;
    }

    /**
     * 查询章节更新记录数是否大于 0.</p>
     * 
     * @return boolean
     */
    public static boolean hasCachedEntries() {
        ChapterPushDao dbadapter = null;

        boolean hasCachedEntries = false;
        try {
            dbadapter = new ChapterPushDao(ApplicationInit.appContext);
            dbadapter.open();

            int count = dbadapter.queryCount();

            // A database error leaves the result false, the same as an empty table.
            hasCachedEntries = count > 0;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (dbadapter != null)
                dbadapter.close();
        }

        return hasCachedEntries;
    }

    /**
     * 
     * @return boolean
     */
    public static boolean isChapterCached(String book_id, int chapter_index) {

        boolean OK = false;

        ChapterPushDao dbadapter = null;
        try {
            dbadapter = new ChapterPushDao(ApplicationInit.appContext);
            dbadapter.open();

            // book_id goes to the DAO without the empty check that isBookCached performs.
            OK = dbadapter.isChapterCached(book_id, chapter_index);

        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (dbadapter != null)
                dbadapter.close();
        }

        return OK;
    }

    /**
     * 
     * @param entry
     * @param bAppendHistory
     * @return boolean
     */
    public static boolean updateEntry(final ChapterPushInfo entry,
            final boolean bAppendHistory) {

        boolean updated = false;

        ChapterPushDao dbadapter = null;
        try {
            dbadapter = new ChapterPushDao(ApplicationInit.appContext);
            dbadapter.open();

            // bAppendHistory is forwarded unchanged. False comes back both when the DAO reports no
            // update and when it throws.
            updated = dbadapter.updateEntry(entry, bAppendHistory);

        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (dbadapter != null)
                dbadapter.close();
        }

        return updated;
    }

    /**
     * 
     * @param entry
     * @return boolean
     */
    public static boolean saveEntry(final ChapterPushInfo entry) {

        boolean saved = false;

        ChapterPushDao dbadapter = null;
        try {
            dbadapter = new ChapterPushDao(ApplicationInit.appContext);
            dbadapter.open();

            // Follows the same open, call and close pattern as updateEntry, and any exception
            // yields false.
            saved = dbadapter.saveEntry(entry);

        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (dbadapter != null)
                dbadapter.close();
        }

        return saved;
    }

    // Field
    ////////////////////////////////////////////////////////////////////////

    private static ConnectivityChangeBroadcastReceiver connectivityReceiver;
}
