package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs tasks off the main thread and keeps the shelf's list of books read in the store, with
 * their page counts. The listener hears when each task completed.
 */
public class TaskRunner {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ArrayList<String> books = new ArrayList<String>();

	private final HashMap<String, Integer> pageCounts = new HashMap<String, Integer>();

	private TaskCallback listener;

	public void setCallback(TaskCallback callback) {
		listener = callback;
	}

	public void setListener(TaskCallback callback) {
		listener = callback;
	}

	/** Runs the task's work on a new thread, then its onComplete() and the listener's on the main thread. */
	public void execute(final TaskCallback task) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				if (task != null) {
					task.run();
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (task != null) {
							task.onComplete();
						}
						if (listener != null && listener != task) {
							listener.onComplete();
							listener.onSyncDone();
						}
					}
				});
			}
		}, "TaskRunner");
		worker.start();
	}

	public synchronized void add(String bookPath) {
		if (bookPath != null && !books.contains(bookPath)) {
			books.add(bookPath);
		}
	}

	public synchronized ArrayList<String> getResult() {
		return new ArrayList<String>(books);
	}

	public synchronized void setPages(String title, int pages) {
		if (title != null) {
			pageCounts.put(title, pages);
		}
	}

	/** The page count known for the book of that title, 0 when unknown. */
	public synchronized int countPages(String title) {
		Integer pages = title == null ? null : pageCounts.get(title);
		return pages == null ? 0 : pages;
	}

	/** Drops the books whose files are gone. */
	public synchronized void refresh() {
		for (int i = books.size() - 1; i >= 0; i--) {
			if (!new java.io.File(books.get(i)).exists()) {
				pageCounts.remove(books.get(i));
				books.remove(i);
			}
		}
	}
}
