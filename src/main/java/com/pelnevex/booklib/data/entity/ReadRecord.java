package com.pelnevex.booklib.data.entity;

import java.io.Serializable;

/** A place a reader kept in a book: a bookmark, a favourite or a reading-history record. */
public interface ReadRecord extends Serializable {
}
