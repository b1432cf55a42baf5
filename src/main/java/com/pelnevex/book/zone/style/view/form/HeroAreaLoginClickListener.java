/*
 * Link click handler for the hero area that runs a login check and passes HeroAreaLoginCallback,
 * built with the view's context, as its result.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.view.View;

import com.pelnevex.book.zone.BaseStyleActivity;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class HeroAreaLoginClickListener
  implements SimpleUrlSpan.OnUrlClickListener
{
	final HeroAreaFormView owner;

  HeroAreaLoginClickListener(HeroAreaFormView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(String url, View view)
  {
    Context context = owner.getContext();
    // checkLogin needs a BaseStyleActivity; any other context, or null, makes the click do
    // nothing.
    if ((context != null) && ((context instanceof BaseStyleActivity)))
      LoginChecker.getInstance().checkLogin((BaseStyleActivity)context, new HeroAreaLoginCallback(this, context));
  }
}
