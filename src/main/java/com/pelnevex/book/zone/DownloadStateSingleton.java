/*
 * Holds the one DownloadStateHolder, which the JVM creates once, on first access.
 */
package com.pelnevex.book.zone;

final class DownloadStateSingleton {
    static final DownloadStateHolder instance = new DownloadStateHolder((byte) 0);
}
