/*
 * Bridges java.net cookie handling to the Android WebView cookie store, so cookies received over
 * HTTP and cookies used by web views share one jar. put copies Set-Cookie and Set-Cookie2 response
 * headers into the WebView manager. get builds a single Cookie request header from whatever that
 * manager holds for the URL.
 */
package com.pelnevex.book.bookread.cmreader;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebkitCookieManager extends CookieManager {  
	  
    public WebkitCookieManager() {  
        this(null);  
    }  
  
    public WebkitCookieManager(CookiePolicy cookiePolicy) {  
        // The store and policy held by the superclass are not read by the overridden put and get,
        // which go straight to the WebView manager.
        super(null, cookiePolicy);  
    } 
    
    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * is already set when put or get is first called.
     */
    private android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();

    @Override  
    public final void put(java.net.URI uri, java.util.Map<String, java.util.List<String>> responseHeaders) {  
        // Null arguments are ignored here, while get throws IllegalArgumentException for the same
        // case.
        if (uri != null && responseHeaders != null) {  
            String url = uri.toString();
            for (String headerKey: responseHeaders.keySet()) {  
                // Header names are compared without regard to case, and a null key, which
                // HttpURLConnection uses for the status line, is skipped.
                if (headerKey != null && (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie"))) {  
                    for (String headerValue: responseHeaders.get(headerKey)) {
                    	// Each header value is passed whole to the WebView manager, which does the
                    	// parsing.
                    	webCookieManager.setCookie(url, headerValue); 
                    }  
                }  
            }  
        }  
    }  
  
    @Override  
    public final Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {  
        if (uri == null || requestHeaders == null) {  
            throw new IllegalArgumentException("Argument is null");  
        }  
        String url = uri.toString();  
        Map<String, List<String>> result = new HashMap<String, List<String>>();  
  
        // When no cookie exists for the URL, the result is an empty map and no Cookie header is
        // added.
        String cookie = webCookieManager.getCookie(url);
        if (cookie != null) {  
            result.put("Cookie", Arrays.asList(cookie));  
        }  
  
        return result; 
    }  
  
    @Override  
    public final CookieStore getCookieStore() {  
        // Callers that reach for the store get an exception, because cookies live only in the
        // WebView manager.
        throw new UnsupportedOperationException(); 
    }  
    
}
