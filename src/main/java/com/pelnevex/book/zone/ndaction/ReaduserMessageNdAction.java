/*
 * For a logged-in user, fills a message entry from the URL's avatar_url, sendid and nickname
 * parameters. It then pulls personal data with request type QT and code 1001, and a
 * ReaduserMessagePullCallback holding this action receives the result. handle reuses the web-view
 * path with a null view, so both entry points do the same work. The message and sendId fields keep
 * the entry after the method returns.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdPersonalData;

public class ReaduserMessageNdAction extends NdAction {
	NdMessageData.Entry message;
	String sendId;
	private LoadListener<NdPersonalData> personalCallback = new ReaduserMessagePullCallback(this);

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, uri, messageHandler);
		// When no user is logged in, neither the entry nor the request is made, and the fields
		// keep their old values.
		if (SessionManager.isLoggedIn()) {
			message = new NdMessageData.Entry();
			message.sendHeadImg = uri.getParam("avatar_url");
			sendId= uri.getParam("sendid");		
			message.sendId = sendId;
			message.sendNickName = uri.getParam("nickname");
			if(SessionManager.isLoggedIn()) {
	    		DataPullover puller = new DataPullover();
	    		// The request string and the URL are both built for code 1001, the same code
	    		// passed to pull.
	    		String reqStr = DataPullover.buildRequest(RequestType.QT, 1001, null, null, NdPersonalData.class);
	    		String url = MetaDetailHelper.getUrl(1001, null, null);
	    		puller.pull(RequestType.QT, 1001, 
	    				url, NdPersonalData.class, null, reqStr, personalCallback, false);
	    	}
		}
		
		return 0;
	}

	
	@Override
	protected final int handle(NdActionUrl uri, ActionMessageHandler messageHandler, boolean webViewUri) {
		super.handle(uri, messageHandler, webViewUri);
		// The base handle runs first, and then the web-view path runs with a null view, which the
		// code above never reads.
		handleWebView(null, uri, messageHandler);
		return 0;
	}
	
	@Override
    public final String getActionName() {
        return "readusermessage";
    }
	
	
}
