/*
 * Click listener that sends a stored action URL to NdActionDispatcher.readUserDo on the owning
 * detail view's host activity, with null for the other three arguments.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

final class ActionClickListener
  implements View.OnClickListener
{
	final StyleTopicDetailFormView owner;
  private final String url;

  ActionClickListener(StyleTopicDetailFormView owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void onClick(View v)
  {
    // Skips the dispatch when ViewUtils.allowClick rejects this view's hash code, or when the URL
    // is null or empty.
    if ((ViewUtils.allowClick(v.hashCode(), 1000)) && (!TextUtils.isEmpty(url)))
      NdActionDispatcher.readUserDo(owner.getHostActivity(), url, null, null, null);
  }
}
