/*
 * Click listener on the detail title link that opens the stored URL in the detail view's host
 * activity, reached through its DetailLinkHandler, when ViewUtils.allowClick accepts the click.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class LinkOpenClickListener
  implements View.OnClickListener
{
	final DetailLinkHandler owner;
  private final String url;

  LinkOpenClickListener(DetailLinkHandler owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void onClick(View v)
  {
    if (ViewUtils.allowClick(v.hashCode(), 1000))
      ViewUtils.openUrl(this.owner.owner.getHostActivity(), url);
  }
}
