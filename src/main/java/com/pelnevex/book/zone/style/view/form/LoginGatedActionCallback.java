/*
 * Login callback that, once the user is logged in, runs the stored action URL through
 * NdActionDispatcher.readUserDo with its title and result callback, on the host activity of the
 * comment view reached through the click listener that created it.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;

final class LoginGatedActionCallback
  implements LoginCallback
{
    final LoginGatedActionClickListener owner;
  private final String url;
  private final String title;
  private final ReaduserdoNdCallback callback;

  LoginGatedActionCallback(LoginGatedActionClickListener owner, String url, String title, ReaduserdoNdCallback callback)
  {
    this.owner = owner;
    this.url = url;
    this.title = title;
    this.callback = callback;
  }

  @Override
  public final void logined()
  {
    NdActionDispatcher.readUserDo(owner.owner.getHostActivity(), url, title, null, callback);
  }
}
