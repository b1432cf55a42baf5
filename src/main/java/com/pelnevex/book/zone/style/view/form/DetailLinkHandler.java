/*
 * Handler whose message turns the owning detail view's title into a visible link label that opens
 * the stored URL through LinkOpenClickListener.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;

final class DetailLinkHandler
  extends Handler
{
	final StyleTopicDetailFormView owner;
  private final String url;

  DetailLinkHandler(StyleTopicDetailFormView owner, String url)
  {
    this.owner=owner;
    this.url = url;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Nothing changes when the title view is absent or the URL is empty; requestLayout afterwards
    // lets the now visible title be measured.
    if ((owner.titleView != null) && (!TextUtils.isEmpty(url))) {
      owner.titleView.setText(R.string.nd_share_more_link);
      owner.titleView.setVisibility(View.VISIBLE);
      owner.titleView.setOnClickListener(new LinkOpenClickListener(this, url));
      owner.titleView.requestLayout();
    }
  }
}
