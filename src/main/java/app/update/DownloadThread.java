/*
 * Background worker that drains the waiting UpdateTask entries of its UpdateTaskManager one at a
 * time. It takes the first waiting task while holding the manager's running monitor. It then
 * downloads the task to a temporary file, verifies it, moves it into the cache, records it in the
 * PendingStore and sets the task's result before looking for the next one. Once no waiting task
 * remains, or the manager is stopped, it clears the manager's running flag so a later addTask can
 * start a new thread.
 */
package app.update;

import java.io.File;
import java.util.Iterator;

final class DownloadThread extends Thread
{
  final UpdateTaskManager manager;

  DownloadThread(UpdateTaskManager manager) { this.manager = manager; }

  @Override
  public final void run()
  {
    manager.host.log("task excute begin ... ");
    UpdateTask task = null;
    boolean result = false;
    // Tasks are never removed from the list, so the scan skips finished ones by their state and
    // stops at the first task still in Wait.
    synchronized (manager.running) {
      if ((manager.tasks != null) && (manager.tasks.size() > 0)) {
        Iterator iterator = manager.tasks.iterator();
        while (iterator.hasNext()) {
          task = (UpdateTask)iterator.next();
          if ((task != null) && (task.isWaiting())) {
            break;
          }
          task = null;
        }

      }
    }

    while ((!manager.stopped.booleanValue()) && (task != null) && (task.isWaiting())) {
      manager.host.log("task excute url : " + task.getUrl());
      // The download lands beside the final cache path with a .temp suffix, so a failed or
      // unverified file never replaces the cached copy.
      String tempPath = manager.getPath(task.getUrl()) + ".temp";
      result = manager.host.download(task.getUrl(), tempPath);
      File tempFile = new File(tempPath);
      if (result) {
        result = task.verify(tempFile);
      }
      File targetFile = new File(manager.getPath(task.getUrl()));
      if (result) {
        targetFile.delete();
        targetFile.getParentFile().mkdirs();
        result = manager.host.moveFile(tempFile.getAbsolutePath(), targetFile.getAbsolutePath());
      }
      if (result) {
        // The label is stored with the record because PendingStore.recover treats it as the path
        // to install the cached file to.
        CacheRecord record = new CacheRecord(targetFile.getAbsolutePath(), task.label, task.url);
        manager.store.save(record);
        manager.host.log("task excute sucess : " + task.getUrl());
      } else {
        manager.host.log("task excute fail : " + task.getUrl());
      }
      tempFile.delete();
      task.setResult(result);
      synchronized (manager.running) {
        task = null;
        if ((manager.tasks != null) && (manager.tasks.size() > 0)) {
          Iterator iterator = manager.tasks.iterator();
          while (iterator.hasNext()) {
            task = (UpdateTask)iterator.next();
            if ((task != null) && (task.isWaiting())) {
              break;
            }
            task = null;
          }

        }

        if ((manager.stopped.booleanValue()) || (task == null) || (!task.isWaiting()))
          manager.running = false;
      }
      manager.host.log("task excute end ... ");
    }
  }
}
