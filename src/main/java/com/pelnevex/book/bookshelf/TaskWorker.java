/*
 * Thread loop for TaskQueue. It waits on the tasks list while the queue is paused or empty, takes
 * the first task, and runs it outside the lock, so enqueue and the other calls are not blocked
 * while a task runs. A throwing task is logged and the loop continues with the next one.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.booklib.log.Logger;

final class TaskWorker extends Thread {
    final TaskQueue queue;

    private TaskWorker(final TaskQueue queue) {
        this.queue = queue;
    }

    TaskWorker(final TaskQueue queue, final byte unused) {
        this(queue);
    }

    @Override
	public final void run() {
        while (true) {
            Runnable task = null;
            synchronized (this.queue.tasks) {
                while (this.queue.paused || this.queue.tasks.isEmpty()) {
                    try {
                        // The one-second timeout rechecks the condition even without a notify. An
                        // interrupt is logged and the wait resumes.
                        this.queue.tasks.wait(1000L);
                    }
                    catch (Throwable t) {
                        Logger.error(t);
                    }
                }
                if (!this.queue.tasks.isEmpty()) {
                    task = this.queue.tasks.removeFirst();
                }
                else {
                    return;
                }
            }
            try {
                task.run();
            }
            catch (Throwable t) {
                Logger.error(t);
            }
        }

    }
}
