/*
 * Singleton that queues UpdateTask downloads and runs them on a DownloadThread. init must be
 * called first, because it sets the host, the PendingStore and the task list that the other
 * methods use. addTask ignores a task whose URL is already queued, and it starts a worker only if
 * none is running and the host reports being online. getPath maps a URL to its file in the host's
 * cache directory.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;

public final class UpdateTaskManager {
	UpdateHost host = null;
	ArrayList<UpdateTask> tasks = null;
	PendingStore store = null;
	volatile Boolean running = false;
	volatile Boolean stopped = false;

	UpdateTaskManager() {}

	public static UpdateTaskManager getInstance() {
		UpdateTaskManager instance = UpdateManagerHolder.instance;
	    // Returns null while stopped is true; init sets it back to false.
	    if(instance.stopped) return null;
	    return instance;
	}
	
	public static void init(UpdateHost host) {
		UpdateTaskManager instance = UpdateManagerHolder.instance;
		instance.host = host;
		instance.store = new PendingStore(host);
		instance.tasks = new ArrayList<UpdateTask>();
		instance.stopped = false;
	}
    
	public final void recover() {
		store.recover();
	}
	
	public final void clearCache() {
		File cacheDir = new File(host.getCacheDir());
		if((cacheDir.exists()) && (cacheDir.isDirectory())) {
			// Deletes only direct children, so a non-empty subdirectory is left in place; the
			// update.seting store file, which lives in this directory, is removed too.
			for(File f : cacheDir.listFiles()) f.delete();
		}
	}
	
	public final synchronized boolean addTask(UpdateTask task) {
		boolean isNewTask = true;
		UpdateTask myTask = null;
		String newUrl = task.getUrl();
		if((tasks != null) && (tasks.size() > 0)) {
			for(UpdateTask t : tasks) {
				if((t != null) && (t.getUrl().equals(newUrl))) {
					myTask = t;
					break;
				}
			}
		}
		if(myTask == null) {
			synchronized(running) {
				host.log("add task:");
				System.out.print(task);
				tasks.add(task);
				if((!running) && (host.isOnline())) {
					running = true;
					new DownloadThread(this).start();
				}
			}
		}else {
			isNewTask = false;
		}
		return isNewTask;
	}
	
	public final File getFile(String url) {
		String path = getPath(url);
		return path != null ? new File(path) : new File("");
	}
	
	final String getPath(String url) {
		return host.getCacheDir() + System.getProperty("file.separator") + host.getFileName(url);
	}
}
