/*
 * Base type for actions triggered by ndaction: URLs, plus static helpers to look up, build and
 * classify them. create maps an action name to a class name through the ndaction raw properties
 * resource, loads that class by reflection and binds the activity. execute then routes the parsed
 * NdActionUrl to one of two hooks. With a WebView, it first rewrites the url using the page url,
 * then calls handleWebView; without one, it calls handle. dispatch is the path without a WebView,
 * and it fetches the message handler from whichever known activity type owns the action.
 * Subclasses override one or both hooks; the base versions return -1.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.zone.BookShopActivity;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

import java.io.InputStream;
import java.util.Properties;

/**
 * Subclasses need a public no-argument constructor, because create builds them with newInstance
 * and sets activity afterwards.
 */
public abstract class NdAction {
    private Activity activity;
    /**
     * Loaded at most once per process by getActionClassName with double-checked locking; volatile
     * so that other threads see the fully loaded Properties after the null check.
     */
    private static volatile Properties resourceProperties;

    public abstract String getActionName();

    protected int handleWebView(final android.webkit.WebView webView, final NdActionUrl ndUrl,
                                final com.pelnevex.book.zone.ndaction.ActionMessageHandler handler) {
        // Default for actions that don't handle a WebView call; execute passes this -1 back to its
        // caller.
        return -1;
    }
            

    protected int handle(final NdActionUrl ndUrl, final ActionMessageHandler handler, boolean quene) {
        return -1;
    }

    public final int execute(final WebView webView, final NdActionUrl ndUrl,
                            final ActionMessageHandler handler, boolean bIsBookBuy) {
        // -5 comes back only when ndUrl is null, since then neither hook runs.
        int rc = -5;
        if (ndUrl != null) {
            // Only with a WebView and a non-empty url: the url is trimmed and decoded, then passed
            // with webView.getUrl() to UrlUtil.resolve, and the result replaces the url on ndUrl
            // before handleWebView reads it.
            if (webView != null && !TextUtils.isEmpty(ndUrl.getUrl())) {
                String currentUrl = ndUrl.getUrl().trim();
                currentUrl = UrlUtil.decode(currentUrl);
                ndUrl.setUrl(UrlUtil.resolve(webView.getUrl(), currentUrl));
            }
            // The presence of a WebView alone selects the hook; bIsBookBuy reaches only handle, as
            // its queue flag.
            if (webView != null) {
                rc = handleWebView(webView, ndUrl, handler);
            } else {
                rc = handle(ndUrl, handler, bIsBookBuy);
            }
        }
        return rc;
    }
    
    /**
     * Picks the ActionMessageHandler from the bound activity when it is one of the four known
     * activity types; for any other activity, or none, the handler stays null. Always goes through
     * handle with the queue flag false, never handleWebView.
     */
    public final int dispatch(final NdActionUrl ndAction) {
        ActionMessageHandler handler = null;
        if(activity !=null ){
            if(activity instanceof BookShopActivity){
                handler = ((BookShopActivity)activity).getNdActionHandler();
            } else if (activity instanceof ShowInfoBrowserActivity) {
                handler = ((ShowInfoBrowserActivity) activity).getNdActionHandler();
            } else if (activity instanceof StyleActivity) {
                handler = ((StyleActivity) activity).getNdActionHandler();
            } else if (activity instanceof TextViewerActivity) {
                handler = ((TextViewerActivity) activity).getNdActionHandler();
            }
        }
        return execute(null, ndAction, handler, false);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(final Activity context) {
        this.activity = context;
    }

    // Looks up the action class name for an action name in the raw ndaction properties.
    private static String getActionClassName(String key) {
        // The outer check avoids locking once loaded; the inner one, under the class lock, keeps
        // two threads from both loading the resource.
        if (resourceProperties == null) {
            synchronized (NdAction.class) {
                if (resourceProperties == null) {
                    Properties props = new Properties();
                    InputStream is = null;
                    try {
                        is = ApplicationInit.appContext
                                .getResources().openRawResource(R.raw.ndaction);
                        props.load(is);
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                Logger.warn(e);
                            }
                        }
                    }
                    resourceProperties = props;
                }
            }
        }
        return resourceProperties.getProperty(key);
    }

    /**
     * Returns null when actionName is empty or has no entry in the properties; reflection failures
     * propagate as the declared exceptions, and a class that is not an NdAction raises
     * ClassCastException.
     */
    public static NdAction create(Activity activity, String actionName) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        NdAction action = null;
        if (!TextUtils.isEmpty(actionName)) {
            String className = getActionClassName(actionName);
            if (!TextUtils.isEmpty(className)) {
                // Uses the loader that loaded NdAction when there is one, so action classes come
                // from the same loader; Class.forName is the fallback.
                ClassLoader classLoader = NdAction.class.getClassLoader();
                if (classLoader != null) {
                    action = (NdAction) classLoader.loadClass(className).newInstance();
                } else {
                    action = (NdAction) Class.forName(className).newInstance();
                }
                // Set on the field directly, since the instance was created without arguments.
                action.activity = activity;
            }
        }
        return action;
    }

    /**
     * False for null or empty text; prefix must not be null, as startsWith throws on null.
     */
    public static boolean matchesPrefix(final String text, final String prefix) {
        return !TextUtils.isEmpty(text) && text.startsWith(prefix);
    }

    /**
     * True only when url parses as an ndaction: URL whose name equals one of readonline, readbook,
     * readmag or readcomic.
     */
    public static boolean isReadAction(final String url) {
        boolean isRead = false;
        NdActionUrl ndUrl = NdActionUrl.parse(url);
        if (ndUrl != null) {
            String name = ndUrl.getName();
            if (!TextUtils.isEmpty(name)
                    && ("readonline".equals(name) 
                            || "readbook".equals(name)
                            || "readmag".equals(name)
                            || "readcomic".equals(name))) {
                isRead = true;
            }
        }
        return isRead;
    }

    /**
     * Returns NONE unless url is a readuserdo action whose readuserdo_type parameter is a
     * non-empty string of digits, which FrameUserDoType.toFrameUserDoType then converts.
     */
    public static FrameUserDoType parseUserDoType(final String url) {
        FrameUserDoType type = FrameUserDoType.NONE;
        
        NdActionUrl ndUrl = NdActionUrl.parse(url);
        if (ndUrl != null) {
            if (ndUrl.getName().equals("readuserdo")) {
                String doType = ndUrl.getParam("readuserdo_type");
                if (!TextUtils.isEmpty(doType) && TextUtils.isDigitsOnly(doType)) {
                    type = FrameUserDoType.toFrameUserDoType(doType);
                }
            }
        }
        
        return type;
    }
}
