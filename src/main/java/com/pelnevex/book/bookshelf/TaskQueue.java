/*
 * Single-worker FIFO task queue. The constructor starts one TaskWorker thread, and each method
 * locks the tasks list and notifies that worker. enqueue appends a task and ends any pause, clear
 * drops pending tasks, pause stops the worker from taking new tasks, and load resumes it. A task
 * that is already running is not interrupted by clear or pause.
 */
package com.pelnevex.book.bookshelf;

import java.util.LinkedList;

public final class TaskQueue {
    /**
     * The worker checks this flag under the tasks lock, and volatile also makes writes visible
     * outside that lock.
     */
    volatile boolean paused = false;
    final LinkedList<Runnable> tasks;
    private final TaskWorker[] workers;

    public TaskQueue() {
        this.paused = false;
        this.tasks = new LinkedList<Runnable>();
        this.workers = new TaskWorker[1];
        // The loop runs once and fills the single slot with the only worker.
        for (int i = 0; i <= 0; ++i) {
            this.workers[0] = new TaskWorker(this, (byte)0);
            this.workers[0].start();
        }
    }

    public final void enqueue(final Runnable taskWrapper) {
        synchronized (this.tasks) {
            // Enqueuing also clears a pause, so a task added after pause runs without a load call.
            this.paused = false;
            this.tasks.addLast(taskWrapper);
            this.tasks.notify();
        }
    }

    public final void clear() {
        synchronized (this.tasks) {
            this.tasks.clear();
            this.tasks.notify();
        }
    }

    public final void pause() {
        synchronized (this.tasks) {
            this.paused = true;
            this.tasks.notify();
        }
    }

    /** Lets the worker take tasks again after a pause. */
    public final void load() {
        synchronized (this.tasks) {
            this.paused = false;
            this.tasks.notify();
        }
    }
}
