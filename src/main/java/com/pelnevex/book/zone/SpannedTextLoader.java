/*
 * Builds rich text with images off the UI thread and shows it in a text view. doInBackground turns
 * the text into a Spanned using the detail activity's drawable puller and observer. onPostExecute
 * sets that Spanned, makes the view visible and, when the flag is set, applies the text skin.
 */
package com.pelnevex.book.zone;

import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.common.view.ViewTextHelper;

/** 加载文本 */
final class SpannedTextLoader extends AsyncTask<Object, Object, Object> {
    final PyhDetailActivity activity;
    /** 加载的文本 **/
    private final String text;
    /** 接收的视图 **/
    private final TextView view;
    /** 是否链接 */
    private final boolean linkify;
    /**
     * 构造函数
     */
    SpannedTextLoader(PyhDetailActivity activity, String text, TextView view, boolean linkify) {
	super();
	this.activity = activity;
	this.text = text;
	this.view = view;
	this.linkify = linkify;
    }

    @Override
    protected Object doInBackground(Object... params) {
	// Images are sized to the activity's content width minus 5, and the activity fields are read
	// on the background thread.
	return ViewTextHelper.buildImageHtmlSized(text, activity.drawablePuller, activity.contentWidth - 5, activity.styleDrawableObserver);
    }

    @Override
    protected void onPostExecute(Object result) {
	Spanned rich = (Spanned) result;
	view.setText(rich);
	view.setVisibility(View.VISIBLE);

	if (linkify) {
	    SkinManager.getInstance().applyTextSkin(view, false);
	}
    }
}
