/*
 * Parses web-form HTML on a worker thread with a WebHtmlImageGetter and an ImageTagHandler. It
 * then appends the result to a TextView and makes its links clickable.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

final class WebHtmlLoadTask extends AsyncTask<Object, Integer, Object> {

	final StyleDetailWebFormView view;

	private final String html;

	private final String baseUrl;
	
	private final TextView contentView;

	WebHtmlLoadTask(
			StyleDetailWebFormView formView,
			String text,
			String url,
			TextView view) {
		this.view = formView;
		this.html = text;
		this.baseUrl = url;
		this.contentView = view;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The tag handler receives baseUrl and the html joined into a single string.
		return Html.fromHtml(html,
				new WebHtmlImageGetter(this),
				new ImageTagHandler(view, view.getContext(), 
						baseUrl + html));
	}

	@Override
	protected void onPostExecute(Object result) {
		Spanned text = (Spanned) result;

		// append keeps any text already in the view rather than replacing it.
		contentView.append(text);
		contentView.setMovementMethod(
				LinkMovementMethod.getInstance());
	}

}
