/*
 * Callback for a read-user-do request that pushes the returned actionNewCount to the owning
 * comment view as its widget count; a failed request changes nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class CommentCountCallback
  implements ReaduserdoNdCallback
{
    final StyleTopicCommentFormView owner;

  CommentCountCallback(StyleTopicCommentFormView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReadUserDoSuccess(NdActionData readUserDoRet)
  {
    // A null result leaves the widget count as it was.
    if (readUserDoRet != null)
    	StyleTopicCommentFormView.notifyWidgetCount(owner, (int)readUserDoRet.actionNewCount);
  }

  @Override
  public final void onReadUserDoFail(NdActionData readUserDoRet)
  {
  }
}
