package com.pelnevex.net.download;

/**
 * The engine's progress listener as a session sees it: a session's end reaches it as progress 0
 * when it went well, else as the error code.
 */
public interface ProgressListener extends com.pelnevex.download.ProgressListener {
}
