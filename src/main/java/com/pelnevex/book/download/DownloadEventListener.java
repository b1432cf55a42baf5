package com.pelnevex.book.download;

/** A listener a session can carry for its download events; sessions built here carry none. */
public interface DownloadEventListener {
}
