/*
 * Single-method test of whether a url string is accepted.
 */
package com.pelnevex.book.zone.ndaction;

public interface UrlMatcher {

    boolean matches(final String url);
    
}
