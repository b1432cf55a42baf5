/*
 * Handles a tap on the more link built by EllipsizeTextTask: it marks the item's extend link
 * hidden for its href, then lifts the line limit and drops the link text.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class MoreClickListener
  implements SimpleUrlSpan.OnUrlClickListener
{
	final EllipsizeTextTask owner;

  MoreClickListener(EllipsizeTextTask task)
  {
    this.owner = task;
  }

  @Override
  public final void onClick(String url, View view)
  {
    StyleTopicCommentFormView.markItemExtendHidden(owner.owner, owner.href);
    if (owner.textView != null) {
      this.owner.textView.setOnClickListener(null);
      this.owner.textView.setSpannedStr(null);
      this.owner.textView.setMaxLines(2147483647);
      // With the task's expanded flag set the text stays as it is; otherwise ExpandHandler swaps
      // in the full title 50 ms later.
      if (owner.expanded)
    	  return;
      
      new ExpandHandler(this).sendEmptyMessageDelayed(0, 50L);
    }
  }
}
