package com.pelnevex.net.download;

import com.pelnevex.download.ErrorListener;

/** The engine's error listener as a session uses it. */
public interface SessionErrorListener extends ErrorListener {
}
