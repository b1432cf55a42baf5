package com.pelnevex.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's tasks by id. A task that has ended stays (marked finished) until the events it
 * sent have been handled or it is stopped; a cancelled task leaves at once.
 */
public final class TaskRegistry {

    private static final TaskRegistry INSTANCE = new TaskRegistry();
    private static final ConcurrentHashMap<Integer, Object> TASKS = new ConcurrentHashMap<Integer, Object>();
    private static final java.util.Set<Integer> FINISHED = java.util.Collections.newSetFromMap(
            new ConcurrentHashMap<Integer, Boolean>());

    private TaskRegistry() {
    }

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    static void register(int id, Object task) {
        TASKS.put(id, task);
    }

    static void unregister(int id) {
        TASKS.remove(id);
        FINISHED.remove(id);
    }

    static void finish(int id) {
        if (TASKS.containsKey(id)) {
            FINISHED.add(id);
        }
    }

    static boolean isFinished(int id) {
        return FINISHED.contains(id);
    }

    /** The task running under the id, or null. */
    public static Object findTask(int id) {
        return TASKS.get(id);
    }
}
