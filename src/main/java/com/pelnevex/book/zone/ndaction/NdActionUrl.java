/*
 * Parsed form of an ndaction: string, holding the action name, an optional url, a parameter map
 * and extra objects that callers attach while the action runs. parse strips the scheme and turns a
 * pushonline(...) call into readonline( followed by AppConfig.readOnlineUrl and the original
 * arguments. It then splits name(args): the name is lower-cased, and the decoded args are handed
 * with this object to NdActionRegistry.dispatch. Without a usable bracket, the rest is stored as
 * url under the name __dynamic if it is a network URL, or is otherwise taken whole as the name.
 * toString and equals go by the raw input string.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.FavoriteEntry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class NdActionUrl implements Serializable {

    /**
     * Default scheme, used by parse when no other scheme is given.
     */
    private static final String SCHEME = "ndaction:";

    /**
     * The unparsed input string, kept for toString and equals.
     */
    private String raw;
    private String name;
    private String url;

    private String target;
    private int flags, position, index;
    private String sourceId;
    private BookMark favoriteFolder;
    /**
     * Filled through putParam; 32 is only the initial HashMap capacity.
     */
    private Map<String, String> params;
    
    private BookmarkRecord favorite;
    private FavoriteEntry favoriteItem;
    private Bundle extras;

    /**
     * Only stores the raw string; name, url and params are set later by parse or by callers.
     */
    public NdActionUrl(String url) {
        super();
        this.flags = 0;
        this.position = 0;
        this.index = 0;
        this.params = new HashMap<String, String>(32);
        this.raw = url;
    }

    public static NdActionUrl parse(final String url) {
        return NdActionUrl.parse(url, null);
    }
    
    /**
     * Returns null when url is null, empty or doesn't start with the scheme; a null or empty
     * scheme means "ndaction:".
     */
    public static NdActionUrl parse(final String url, final String scheme) {
        NdActionUrl aUrl = null;

        String s = TextUtils.isEmpty(scheme) ? SCHEME : scheme;
        if (NdAction.matchesPrefix(url, s)) {
            aUrl = new NdActionUrl(url);

            String paramsStr = url.substring(s.length(), url.length());
            paramsStr = paramsStr.trim();

            final String SCHEME_READ_ONLINE = "readonline("
                    + AppConfig.readOnlineUrl;
            String urlBase = "";
            // A pushonline(...) action is handled as readonline(...)
            int pos = paramsStr.indexOf('(');
            // pos > 0 requires a non-empty tag before '('. Example: "pushonline(abc)" gives tag
            // "pushonline" and args "abc)", so urlBase becomes "readonline(" +
            // AppConfig.readOnlineUrl + "abc)", which keeps the closing bracket for the split
            // below.
            if (pos > 0) {
                String tag = paramsStr.substring(0, pos);
                String args = paramsStr.substring(pos + 1, paramsStr.length());
                if ("pushonline".equals(tag)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(SCHEME_READ_ONLINE).append(args);
                    urlBase = builder.toString();
                }
            }

            // Any other tag, or no '(' at all, leaves the string as it was.
            if ("".equals(urlBase)) {
                urlBase = paramsStr;
            }

            paramsStr = urlBase;
            int startPos = paramsStr.indexOf('(');
            if (startPos > 0) {
                // lastIndexOf lets the args hold their own brackets: "a(b(c))" gives name "a" and
                // args "b(c)". If no ')' follows the '(', name stays null.
                int endPos = paramsStr.lastIndexOf(')');
                if (endPos > startPos) {
                    aUrl.name = paramsStr.substring(0, startPos)
                            .toLowerCase(Locale.getDefault()).trim();
                    NdActionUrl inner = aUrl;
                    String innerName = aUrl.name;
                    // The args are decoded before dispatch; the name and the decoded args go to
                    // NdActionRegistry.dispatch together with this object, and nothing else in
                    // parse reads them.
                    String innerUrl = UrlUtil.decode(paramsStr.substring(startPos + 1, endPos));
                    NdActionRegistry.dispatch(inner, innerName, innerUrl);
                }
            } else {
                if (URLUtil.isNetworkUrl(paramsStr)) {
                    aUrl.name = "__dynamic";
                    aUrl.url = paramsStr;
                } else {
                    aUrl.name = paramsStr;
                }
            }
        }
        return aUrl;
    }

    public final void putParam(final String key, final String value) {
        this.params.put(key, value);
    }

    public final String getParam(final String key) {
        return this.params.get(key);
    }

    /**
     * Copies each parameter into a new ContentValues as a string value; returns an empty one when
     * there are no parameters.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (this.params != null && !this.params.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                if (entry != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return values;
    }


    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTarget() {
        return this.target;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final String getRaw() {
        return this.raw;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final BookMark getFavoriteFolder() {
        return favoriteFolder;
    }

    public final void setFavoriteFolder(BookMark favoriteFolder) {
        this.favoriteFolder = favoriteFolder;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getIndex() {
        return index;
    }

    public final FavoriteEntry getFavoriteItem() {
        return favoriteItem;
    }

    public final void setFavoriteItem(FavoriteEntry favoriteItem) {
        this.favoriteItem = favoriteItem;
    }

    public final BookmarkRecord getFavorite() {
        return favorite;
    }

    public final void setFavorite(BookmarkRecord favorite) {
        this.favorite = favorite;
    }

    public final Bundle getExtras() {
        return extras;
    }

    public final void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return this.raw;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects parsed from the same text are equal; for any other kind of object the check
        // falls back to identity.
        if (o != null && o instanceof NdActionUrl) {
            NdActionUrl rhs = (NdActionUrl)o;
            return this.raw.equals(rhs.toString());
        }
        return super.equals(o);
    }
}
