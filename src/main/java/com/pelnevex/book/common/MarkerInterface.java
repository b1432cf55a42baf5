package com.pelnevex.book.common;

/**
 * Interface for marking classes
 *
 */
public interface MarkerInterface {
}
