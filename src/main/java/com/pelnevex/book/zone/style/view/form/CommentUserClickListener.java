/*
 * Handles a tap on a comment's user link by opening the comment's userHref, then tinting the name
 * view and handing it to CommentHighlightHandler to restore after a delay.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;
import com.pelnevex.netprotocol.FormEntity;

final class CommentUserClickListener
  implements SimpleUrlSpan.OnUrlClickListener
{
    final StyleTopicCommentFormView owner;
  private final FormEntity.StyleForm27.CommentInfo comment;
  private final TextView nameView;

  CommentUserClickListener(StyleTopicCommentFormView owner, FormEntity.StyleForm27.CommentInfo comment, TextView nameView)
  {
    this.owner = owner;
    this.comment = comment;
    this.nameView = nameView;
  }

  @Override
  public final void onClick(String url, View view)
  {
    // The url argument is not used; the target always comes from the comment's userHref.
    ViewUtils.openUrl(owner.getHostActivity(), this.comment.userHref);
    if (this.nameView != null) {
      // Removing the click listener and tinting the name yellow keeps it from being tapped again
      // until the handler, posted 300 ms later on this thread's looper, binds the click and
      // background again.
      this.nameView.setOnClickListener(null);
      this.nameView.setBackgroundColor(owner.getResources().getColor(R.color.color_yellow_trans));
      new CommentHighlightHandler(this, this.nameView, comment).sendEmptyMessageDelayed(0, 300L);
    }
  }

}
