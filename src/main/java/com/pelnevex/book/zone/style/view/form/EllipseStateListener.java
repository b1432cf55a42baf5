/*
 * Ellipsis callback built by EllipsizeTextTask: when the text view reports that it ellipsized and
 * the flag given at construction is set, it installs the prepared more-link text on the view and
 * redraws it; the task passes its isItemExtendShown result as that flag.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.Spanned;

import com.pelnevex.book.common.view.OnEllipseListener;
import com.pelnevex.book.common.view.SmartTextView;

final class EllipseStateListener
  implements OnEllipseListener
{
	final EllipsizeTextTask owner;
  private final Spanned moreLink;
  private final boolean expanded;

  EllipseStateListener(EllipsizeTextTask task, boolean expanded, Spanned text)
  {
    super();
    this.owner = task;
    this.expanded = expanded;
    this.moreLink = text;
  }

  @Override
  public final void onEllipse(SmartTextView view)
  {
    if ((view != null) && (expanded)) {
      view.setSpannedStr(this.moreLink);
      view.invalidate();
    }
  }
}
