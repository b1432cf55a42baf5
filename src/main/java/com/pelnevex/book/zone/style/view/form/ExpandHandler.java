/*
 * Handler whose message makes the comment view show the task's title in full in the task's text
 * view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;

final class ExpandHandler
  extends Handler
{
	final MoreClickListener owner;
	ExpandHandler(MoreClickListener listener)
	{
		super();
		owner = listener;
	}

  @Override
  public final void handleMessage(Message msg)
  {
    StyleTopicCommentFormView.showExpandedText(owner.owner.owner, owner.owner.textView, owner.owner.title);
  }
}
