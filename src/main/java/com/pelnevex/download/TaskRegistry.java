package com.pelnevex.download;

import java.util.concurrent.ConcurrentHashMap;

/** The engine's running tasks by id; a task leaves it when it ends or is cancelled. */
public final class TaskRegistry {

    private static final TaskRegistry INSTANCE = new TaskRegistry();
    private static final ConcurrentHashMap<Integer, Object> TASKS = new ConcurrentHashMap<Integer, Object>();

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
    }

    /** The task running under the id, or null. */
    public static Object findTask(int id) {
        return TASKS.get(id);
    }
}
