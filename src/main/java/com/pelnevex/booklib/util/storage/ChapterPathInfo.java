package com.pelnevex.booklib.util.storage;

/**
 * Where a path relative to the app directory stands on the primary and the secondary storage,
 * and which of them hold it.
 */
public class ChapterPathInfo {

    public String primaryPath;
    public String secondaryPath;
    public boolean primaryExists;
    public boolean secondaryExists;
    /** Same as primaryExists. */
    public boolean hasPrimary;
    /** True when either storage holds the path. */
    public boolean exists;
    /** The existing path, primary first; null when neither holds it. */
    public String path;
    /** The secondary copy when it exists, else the primary path when it has the room asked for. */
    public String fallbackPath;

    public String getPath() {
        return path;
    }
}
