/*
 * Download job keyed by its URL, whose subclasses decide in verify whether a fetched file is
 * acceptable. It starts in Wait, and setResult moves it to Sucess or Fail, after which
 * DownloadThread no longer picks it.
 */
package app.update;

import java.io.File;

public abstract class UpdateTask
{
  protected String url;
  protected String label;
  protected int retries;
  private TaskState state;

  public UpdateTask(String url, String label)
  {
    this.url = url;
    this.label = label;
    this.retries = 0;
    this.state = TaskState.Wait;
  }

  protected abstract boolean verify(File file);

  protected final boolean isWaiting() {
    return this.state == TaskState.Wait;
  }

  protected final void setResult(boolean success) {
    if (success)
      this.state = TaskState.Sucess;
    else
      this.state = TaskState.Fail;
  }

  protected final String getUrl()
  {
    return this.url;
  }
}
