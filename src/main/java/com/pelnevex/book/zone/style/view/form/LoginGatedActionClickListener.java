/*
 * Click listener that puts an action behind a login check: each accepted click asks LoginChecker
 * for a login, and LoginGatedActionCallback then dispatches the URL with its title and result
 * callback.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;

final class LoginGatedActionClickListener
  implements View.OnClickListener
{
    final StyleTopicCommentFormView owner;
  private final String url;
  private final String title;
  private final ReaduserdoNdCallback callback;

  LoginGatedActionClickListener(StyleTopicCommentFormView owner, String url, String title, ReaduserdoNdCallback callback)
  {
    this.owner = owner;
    this.url = url;
    this.title = title;
    this.callback = callback;
  }

  @Override
  public final void onClick(View v)
  {
    // ViewUtils.allowClick screens clicks by the view's hash code before any login check starts.
    if (ViewUtils.allowClick(v.hashCode(), 1000))
      LoginChecker.getInstance().checkLogin(owner.getHostActivity(), new LoginGatedActionCallback(this, url, title, callback));
  }
}
