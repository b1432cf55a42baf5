/*
 * Builds a comment's text on a worker thread, then on the main thread shows it in a SmartTextView,
 * cut to a line limit with a trailing more link while the item's extend link is still shown. The
 * more link leads to MoreClickListener, which reads this task's href, title, expanded and textView
 * fields.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.common.view.ViewTextHelper;

final class EllipsizeTextTask
  extends AsyncTask<Object, Void, CharSequence>
{
    final StyleTopicCommentFormView owner;
  private int sourceId;
  private String sourceText;
  private int maxLines;
  String title;
  boolean expanded;
  String href;
  SmartTextView textView;

  @Override
  protected final CharSequence doInBackground(Object[] params)
  {
    return StyleTopicCommentFormView.buildStarContent(owner, this.sourceId, this.sourceText);
  }

  @Override
  protected final void onPostExecute(CharSequence result)
  {
    // has_more comes from the owner's per-href state; when it is false the view gets no line limit
    // and the ellipsis listener does nothing.
    boolean has_more = StyleTopicCommentFormView.isItemExtendShown(owner, this.href);
    SpannableStringBuilder builder = ViewTextHelper.buildLinkedHtml(this.owner.getContext(), "<a href=''>&nbsp;更多&nbsp;&gt;</a>", new MoreClickListener(this), R.color.color_link_blue, false);
    this.textView.setOnEllipseListener(new EllipseStateListener(this, has_more, builder));
    // A non-positive limit becomes Integer.MAX_VALUE, so a limit of 0 shows every line even while
    // the item is collapsed.
    maxLines = maxLines > 0 ? maxLines : 0x7FFFFFFF;
    this.textView.setMaxLines(has_more ? maxLines : 2147483647);
    this.textView.setOriginalText(result);
    this.textView.setHighlightColor(this.owner.getResources().getColor(R.color.color_bg_activity));
    this.textView.setVisibility(View.VISIBLE);
  }

	public EllipsizeTextTask(final StyleTopicCommentFormView ownerView, final SmartTextView textView,
			final int sourceId, final String sourceText, final int maxLines,
			final String ndAction, final String text, final boolean expanded) {
		super();
		owner = ownerView;
		this.textView = textView;
		this.sourceId = sourceId;
		this.sourceText = sourceText;
		this.maxLines = maxLines;
		href = ndAction;
		title = text;
		this.expanded = expanded;
	}
}
