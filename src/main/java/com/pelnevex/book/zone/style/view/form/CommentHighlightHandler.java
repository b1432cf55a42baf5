/*
 * Handler whose delayed message ends the tap highlight on a comment author's name: it binds the
 * user click for that name again through the comment view, using the comment's href and userName,
 * and sets the name's background to the shape_user_name_textbg drawable.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.FormEntity;

final class CommentHighlightHandler
  extends Handler
{
	final CommentUserClickListener owner;
  private final FormEntity.StyleForm27.CommentInfo info;
  private final TextView view;

  CommentHighlightHandler(CommentUserClickListener listener, TextView view, FormEntity.StyleForm27.CommentInfo info)
  {
	  owner = listener;
    this.view = view;
    this.info = info;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    StyleTopicCommentFormView.bindUserClickFor(owner.owner, view, info.href, info.userName);
    view.setBackgroundResource(R.drawable.shape_user_name_textbg);
  }
}
