/*
 * Turns HTML text with images into styled text on a worker thread, using the owner's
 * drawablePullover and styleDrawableObserver with the pixel size of 1 dp as the last argument,
 * then sets the result on the given TextView on the main thread.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.widget.TextView;

import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;

final class LoadTextTask
  extends AsyncTask<Object, Void, CharSequence>
{
    final StyleTopicCommentFormView owner;
  private final String text;
  private final TextView textView;

  LoadTextTask(StyleTopicCommentFormView owner, String text, TextView textView)
  {
    this.owner = owner;
    this.text = text;
    this.textView = textView;
  }

  @Override
  protected final CharSequence doInBackground(Object[] params)
  {
    return ViewTextHelper.buildImageHtmlAligned(text, owner.drawablePullover, 0, owner.styleDrawableObserver, ViewUtils.dipToPixelSize(1.0F));
  }

  @Override
  protected final void onPostExecute(CharSequence result)
  {
    this.textView.setText(result);
  }
}
