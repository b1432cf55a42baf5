package com.pelnevex.net.download;

import com.pelnevex.download.CompleteListener;

/** The engine's completion listener as a session uses it. */
public interface SessionCompleteListener extends CompleteListener {
}
