package com.pelnevex.book.download;

/**
 * The download panel as it opens over the reader and the update prompt: the same panel, which
 * the manifest gives a floating dialog theme.
 */
public class NewDownloadPanel extends DownloadPanel {
}
