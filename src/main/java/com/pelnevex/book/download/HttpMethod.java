/*
 * Lists the two request methods, get and post, as lower-case constants.
 */
package com.pelnevex.book.download;

public enum HttpMethod {

  get, post;

}
