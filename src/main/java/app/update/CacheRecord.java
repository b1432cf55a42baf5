/*
 * Serializable record of one finished download: the cached file path, the task label (used later
 * as the move target) and the source URL.
 */
package app.update;

import java.io.Serializable;

public final class CacheRecord
  implements Serializable
{
  private String path;
  private String label;
  private String url;

  protected CacheRecord(String path, String label, String url)
  {
    this.path = path;
    this.label = label;
    this.url = url;
  }

  public final String getPath() {
    return this.path;
  }

  public final String getLabel() {
    return this.label;
  }
}
