/*
 * Mutable holder for one boolean flag, true by default.
 */
package com.pelnevex.book.zone.style.view.form;

final class EnabledFlag
{
  public boolean enabled = true;
}
