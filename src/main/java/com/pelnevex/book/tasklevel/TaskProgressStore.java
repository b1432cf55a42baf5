/*
 * Persists daily task progress in a SharedPreferences file named per signed-in user, using the
 * literal "null" when no user id is set. It keeps two kinds of value: the time a task was last
 * completed, which isDoneOn reads, and a per-day counter for task 6. The counter is stored as a
 * formatted day, a '#' and the count, and getAddupCount discards it once the day changes. All
 * members are static, so getInstance only returns the holder's object, and every write uses commit
 * so it is stored before the call returns.
 */
package com.pelnevex.book.tasklevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class TaskProgressStore {
    public static TaskProgressStore getInstance() {
        return TaskProgressStoreHolder.instance;
    }

    private static String getPrefsName() {
        String sessionid = SessionManager.getUserId();
        if (TextUtils.isEmpty(sessionid)) {
            sessionid = "null";
        }
        return String.format(Locale.getDefault(), "task_ver_1_%1$s_shared_prefs", sessionid);
    }

    private static String getTaskIdKey(int taskId) {
        return String.format(Locale.getDefault(), "taskid_%1$s", taskId);
    }

    /**
     * True when task 6 has a saved completion time and the given day is either earlier than that
     * time or on the same calendar day. For example, a completion saved at 10:00 gives true for a
     * query at 23:00 that day and false for one the next day; a missing value reads as -1 and
     * gives false.
     */
    public static boolean isDoneOn(long day) {
        SharedPreferences spref = ApplicationInit.appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);

        long savedDay = spref.getLong(getTaskIdKey(6), -1);

        return savedDay > 0 ? (day < savedDay ? true : TextUtils.equals(dateFormat.format(new Date(savedDay)), dateFormat.format(new Date(day)))) : false;
    }

    /**
     * Overwrites the completion time for the task; TaskPullCallback calls it for task 6 after a
     * successful request.
     */
    public static void saveTaskTime(int taskId, long time) {
        SharedPreferences spref = ApplicationInit.appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();

        editor.putLong(getTaskIdKey(taskId), time);
        editor.commit();
    }

    private static String getAddupKey() {
        return String.format(Locale.getDefault(), "taskid_%1$s_addup", 6);
    }

    /**
     * Returns the count only when its stored day matches the day of when, so "<day>#4" read later
     * that day gives 4. A different day, a value that does not split into two parts, or a
     * non-digit count removes the entry; those cases and an absent entry all return 0.
     */
    public static int getAddupCount(long when) {
        SharedPreferences spref = ApplicationInit.appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String v = spref.getString(getAddupKey(), "");
        int c = 0;

        if (!TextUtils.isEmpty(v)) {
            String[] val = TextUtils.split(v, "#");
            if (val != null && val.length == 2) {
                String date = dateFormat.format(new Date(when));
                if (TextUtils.equals(val[0], date) && TextUtils.isDigitsOnly(val[1])) {
                    c = Integer.parseInt(val[1]);
                } else {
                    // 不是当天的有效记录，清除掉
                    clearAddupCount();
                }
            } else {
                // 破值，清除掉
                clearAddupCount();
            }
        }

        return c;
    }

    public static void saveAddupCount(int v, long when) {
        SharedPreferences spref = ApplicationInit.appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();

        // Storing the day next to the count is what lets a read on a later day recognise the count
        // as stale and drop it.
        editor.putString(getAddupKey(), String.format(Locale.getDefault(), "%1$s#%2$s", dateFormat.format(new Date(when)), v));
        editor.commit();
    }

    public static void clearAddupCount() {
        SharedPreferences spref = ApplicationInit.appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();

        editor.remove(getAddupKey());
        editor.commit();
    }

    /**
     * Created with the default locale and time zone, so day boundaries follow the device's zone
     * for every comparison in this class.
     */
    private static final SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd");
}
