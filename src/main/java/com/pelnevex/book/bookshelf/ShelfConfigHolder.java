/*
 * Holds one CoverImageManager, created when this class is first loaded.
 */
package com.pelnevex.book.bookshelf;

final class ShelfConfigHolder {
  /**
   * Manager instance.
   */
  static CoverImageManager instance = new CoverImageManager();
}
