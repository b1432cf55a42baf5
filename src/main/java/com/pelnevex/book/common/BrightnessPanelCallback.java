package com.pelnevex.book.common;

/**
 * The CommonListener of the reader's brightness panel.
 */
public interface BrightnessPanelCallback extends CommonListener {
}
