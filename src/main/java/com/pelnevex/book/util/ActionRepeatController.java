/*
 * Limits how often an action may be repeated. For each pair of key object and action id it keeps
 * one CacheEntry, and tryAction allows the action only when no entry exists or the existing one
 * has expired, then starts or restarts that entry with val as its maximum age. The public methods
 * always pass the shared anyAction key and synchronize on it while using the one lazily created
 * instance. Each record or try also moves blockUntil, which isStillActive compares against an
 * earlier reading.
 */
package com.pelnevex.book.util;

import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;

public final class ActionRepeatController {
    /**
     * Unlike tryAction it checks no range and returns nothing. It creates the entry if absent and
     * restarts an expired one, but leaves an unexpired entry with its old timestamp and age.
     */
    public static void recordAction(int actionID, int val) {
        synchronized (anyAction) {
            ActionRepeatController.getInstance().adjustBlockInterval(val);
            ActionRepeatController.getInstance().advanceBlockTime();

            CacheEntry entry = ActionRepeatController.getInstance().findAction(anyAction, actionID);
            if (entry == null) {
                entry = ActionRepeatController.getInstance().createAction(anyAction, actionID, val);
                ActionRepeatController.getInstance().addAction(entry);
            } else if (entry.isExpired()) {
                entry.timestamp = System.currentTimeMillis();
                entry.maxAgeMillis = val;
            }
        }
    }

    /**
     * Returns false only when an unexpired entry exists for the action; otherwise it records the
     * action and returns true. A val outside 1 to 20000 is logged and also returns true, without
     * recording anything.
     */
    public static boolean tryAction(int actionID, int val) {
        return tryRecord(anyAction, actionID, val);
    }

    /**
     * Only checks, without recording: true when there is no entry or the entry has expired.
     */
    public static boolean isActionEnabled(int actionID) {
        return isEnabled(anyAction, actionID);
    }

    /**
     * Whether the controller was used since blockUntil read lastValue: each use advances it.
     */
    static boolean isStillActive(long lastValue) {
        return instance != null && instance.blockUntil != lastValue;
    }

    /** Drops the shared instance; the next use makes a new one. */
    static void releaseInstance() {
        instance = null;
    }

    private ActionRepeatController() {
        this.actions = new ArrayList<CacheEntry>();
        this.actions.clear();
        Logger.debug("ViewActionRepeatControllor Create");
    }

    /**
     * Sets blockUntil to twice val whenever five times val exceeds it. With blockUntil 1000 and
     * val 300, 1500 > 1000 sets it to 600, and the following advanceBlockTime makes it 601. With
     * val 100, 500 does not exceed 1000, so only the increment applies.
     */
    private void adjustBlockInterval(int val) {
        if ((val * 5) > blockUntil) {
            blockUntil = val * 2;
        }
    }

    private final void advanceBlockTime() {
        blockUntil++;
    }

    private void addAction(CacheEntry action) {
        if ((action == null) || (actions == null)) {
            return;
        }

        actions.add(action);
    }

    private CacheEntry createAction(Object infoObj, int actionID, int val) {
        return new CacheEntry(this, infoObj, actionID, val);
    }

    /**
     * Linear scan that returns the first entry whose key is the same object, compared by identity
     * rather than equals, and whose action id matches; returns null when none does.
     */
    private CacheEntry findAction(Object infoObj, int actionID) {
        int len = actions.size();

        CacheEntry retEntry = null;

        for (int i = 0; i < len; i++) {
            final boolean check = (actions.get(i).value == infoObj) && (actions.get(i).kind == actionID);

            if (check) {
                retEntry = actions.get(i);
                break;
            }
        }

        return retEntry;
    }

    private static boolean isEnabled(Object infoObj, int actionID) {
        boolean ret = false;
        synchronized (anyAction) {
            CacheEntry entry = ActionRepeatController.getInstance().findAction(infoObj, actionID);

            if (entry == null) {
                ret = true; // not found, so it can be used.

            } else {
                ret = entry.isExpired();
            }

        }
        return ret;
    }

    // 检查此Object在该Action下是否可以执行操作,如果可以就认为已经执行过此操作.同一个Identify一定时间内不能执行同一个操作超过一次
    private static boolean tryRecord(Object infoObj, int actionID, int val) {
        boolean ret = true;
        synchronized (anyAction) {
            if ((val > 0) && (infoObj != null) && (val <= 20000)) {
                ActionRepeatController.getInstance().adjustBlockInterval(val);

                ActionRepeatController.getInstance().advanceBlockTime();
                CacheEntry entry = ActionRepeatController.getInstance().findAction(infoObj, actionID);

                if (entry == null) {
                    entry = ActionRepeatController.getInstance().createAction(infoObj, actionID, val);

                    ActionRepeatController.getInstance().addAction(entry);

                } else {
                    if (entry.isExpired()) {
                        entry.timestamp = System.currentTimeMillis();
                        entry.maxAgeMillis = val;

                    } else {
                        Logger.debug("obj.hashCode() : " + entry.value.hashCode() + " actionID: " + entry.kind + " check disable ");
                        ret = false;
                    }

                }
            } else {
                Logger.e("isActionEnable error input");
            }

        }

        return ret;
    }

    /**
     * Creates the instance on first use, or after releaseInstance, and starts a DestroyThread with
     * it. The callers in this class call it while holding the anyAction lock.
     */
    private static ActionRepeatController getInstance() {
        if (null == instance) {
            instance = new ActionRepeatController();
            new DestroyThread(ActionRepeatController.instance).start();

        }

        return instance;
    }

    private ArrayList<CacheEntry> actions = null;

    /**
     * Starts at 1000 and changes only through adjustBlockInterval and advanceBlockTime.
     */
    long blockUntil = 1000;

    static ActionRepeatController instance = null;

    /**
     * Serves as both the lock object and the only key the public methods pass. findAction's
     * identity test matches stored entries because this same Integer object is always reused.
     */
    static final Integer anyAction = Integer.valueOf(0);
}
