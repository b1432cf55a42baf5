/*
 * Empty serializable supertype that lets ApiResult hold any model as its payload.
 */
package com.pelnevex.book.bookread.cmreader.model;

import java.io.Serializable;

public class BaseInfo implements Serializable {}
