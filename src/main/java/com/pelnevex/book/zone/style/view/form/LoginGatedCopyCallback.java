/*
 * Login callback that opens the stored string as a URL through ViewUtils.openUrl in the comment
 * view's host activity once the user is logged in.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginCallback;

final class LoginGatedCopyCallback
  implements LoginCallback
{
    final LoginGatedCopyClickListener owner;
  private final String text;

  LoginGatedCopyCallback(LoginGatedCopyClickListener owner, String ndata)
  {
    this.owner = owner;
    this.text = ndata;
  }

  @Override
  public final void logined()
  {
    ViewUtils.openUrl(owner.owner.getHostActivity(), text);
  }
}
