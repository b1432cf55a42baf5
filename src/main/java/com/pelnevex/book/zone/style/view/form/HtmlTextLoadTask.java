/*
 * Has two modes, chosen by constructor. In comment-form mode it parses html with an
 * HtmlImageGetter, finds the target TextView by id inside a container, shows and registers it,
 * then calls adjustUserNameWidth. In StyleWinMixFormView mode it converts text with
 * StyleHelper.fromHtmlText and sets the result on a given TextView. Whether formView is non-null
 * decides the mode, and the other mode's fields stay null or zero.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity;

/**
 * Parses comment HTML off the UI thread, then shows it and continues laying out the form item.
 * Parses the HTML in doInBackground; the view is touched only in onPostExecute, on the UI thread.
 */
final class HtmlTextLoadTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * This field is null in the StyleWinMixFormView mode.
	 */
	final StyleCommentFormView view;

	private final String html;
	
	private final int textMaxWidth;
	
	private final int position;
	
	private final boolean isColumnForm;
	
	private final FormEntity.StyleForm9 form;
	
	private final View contentView;
	
	private final int textViewId;

    /**
     * This field is non-null only when the second constructor built the task; doInBackground and
     * onPostExecute both branch on it.
     */
    final StyleWinMixFormView formView;

    private final String text;

    private final TextView textView;
	
	HtmlTextLoadTask(
			StyleCommentFormView formView,
			String text,
			View container, 
			int textViewId,
			int maxWidth,
			int pos, 
			boolean column,
			FormEntity.StyleForm9 styleForm9) {
		this.view = formView;
		this.html = text;
		
		this.contentView = container;
		this.textViewId = textViewId;
		this.textMaxWidth = maxWidth;
		this.position = pos;
		this.isColumnForm = column;
		this.form = styleForm9;
		// Leaving formView null selects the comment-form path in both task phases.
		this.formView = null;
		this.text = null;
		this.textView = null;
	}

    HtmlTextLoadTask(StyleWinMixFormView view, String s, TextView tview) {
        this.formView = view;
        this.text = s;
        this.textView = tview;
		this.view = null;
		this.html = null;
		this.contentView = null;
		this.textViewId = 0;
		this.textMaxWidth = 0;
		this.position = 0;
		this.isColumnForm = false;
		this.form = null;
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		if (formView != null) {
        return StyleHelper.fromHtmlText(text, formView.drawablePullover,
                formView.styleDrawableObserver);
		}
		// The image getter fills the view's size arrays while parsing, so those counters are
		// updated before onPostExecute runs. No tag handler is given.
		return Html.fromHtml(
				html,
				new HtmlImageGetter(this, isColumnForm, position),
				null);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (formView != null) {
        CharSequence t = (CharSequence)result;
        this.textView.setText(t);
        // Registers the view with type 2, the same value the comment-form path uses.
        formView.registerHolder(this.textView, 2);
        this.textView.setVisibility(View.VISIBLE);
		return;
		}
		TextView textView;
		Spanned text = (Spanned) result;
		
		// With no container or no id the text is not shown, yet adjustUserNameWidth still runs
		// below.
		if (contentView != null
				&& textViewId != 0) {
			textView = (TextView) contentView.findViewById(
					textViewId);
			
			// Empty html leaves the TextView's text and visibility unchanged, but registerHolder
			// is still called, even when findViewById returned null.
			if (!TextUtils.isEmpty(html)
					&& textView != null) {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
			
			view.registerHolder(textView,
				2);
		}
		
		view.adjustUserNameWidth(contentView, 
			textMaxWidth, 
			position, 
			isColumnForm, 
			form);
	}

}
