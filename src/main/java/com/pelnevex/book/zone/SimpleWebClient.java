package com.pelnevex.book.zone;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.view.SuperWebViewClient;

/**
 * The web client of the store's web pages: SuperWebViewClient's handling of ndaction links and
 * page events, with nothing added.
 */
public class SimpleWebClient extends SuperWebViewClient {

	public SimpleWebClient(BaseActivity baseActivity) {
		super(baseActivity);
	}
}
