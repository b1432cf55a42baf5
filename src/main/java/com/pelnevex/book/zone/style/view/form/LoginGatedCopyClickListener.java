/*
 * Click listener that, when ViewUtils.allowClick accepts the click, runs a login check and hands
 * the stored string to LoginGatedCopyCallback, which opens it as a URL after login.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;

final class LoginGatedCopyClickListener
  implements View.OnClickListener
{
    final StyleTopicCommentFormView owner;
  private final String text;

  LoginGatedCopyClickListener(StyleTopicCommentFormView owner, String ndata)
  {
    this.owner = owner;
    this.text = ndata;
  }

  @Override
  public final void onClick(View v)
  {
    if (ViewUtils.allowClick(v.hashCode(), 1000))
      LoginChecker.getInstance().checkLogin(owner.getHostActivity(), new LoginGatedCopyCallback(this, text));
  }
}
