/*
 * On click, asks the web form view to show the stored link with its title via showWebPage.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

final class WebLinkClickListener implements android.view.View.OnClickListener {
	
	final StyleDetailWebFormView view;

	private final String url;
	
	private final String title;
	
	WebLinkClickListener(StyleDetailWebFormView view, String link, String title) {
		this.view = view;
		url = link;
		this.title = title;
	}
	
	@Override
	public void onClick(View v) {
		view.showWebPage(url,
				title);
	}
}
