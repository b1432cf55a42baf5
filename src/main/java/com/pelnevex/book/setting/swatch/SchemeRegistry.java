/*
 * Process-wide registry of the skins described in the raw resource data_skin. The single instance
 * is created lazily on the first getInstance, and its constructor parses the XML once. Each item
 * element becomes a ColorScheme keyed by its code, in file order. When nothing was loaded, lookups
 * return null, and resolveCode returns "default".
 */
package com.pelnevex.book.setting.swatch;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.booklib.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SchemeRegistry {

    private LinkedHashMap<String, ColorScheme> schemes = new LinkedHashMap<String, ColorScheme>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built registry to
     * other threads.
     */
    private static volatile SchemeRegistry instance;

    private SchemeRegistry() {
        loadSchemes();
    }

    public static SchemeRegistry getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a registry.
        if (instance == null) {
            synchronized (SchemeRegistry.class) {
                if (instance == null) {
                    // ApplicationInit.appContext must be set before this runs, because loading
                    // reads the raw resource through it.
                    instance = new SchemeRegistry();
                }
            }
        }

        return instance;
    }

    public final ColorScheme getScheme(String code) {
        return !isEmpty() ? schemes.get(code) : null;
    }

    private boolean isEmpty() {
        return schemes == null || schemes.isEmpty();
    }

    public final ArrayList<ColorScheme> getSchemes() {
        // Returns a new list on each call, so callers may change it without touching the map.
        // Returns null, not an empty list, when nothing was loaded.
        return isEmpty() ? null : new ArrayList<ColorScheme>(schemes.values());
    }


    /**
     * 若code对应的方案不存在，则返回"default"
     */
    public final String resolveCode(String code) {
        // For example, resolveCode("x") returns "x" only if an item with code x was loaded.
        // Otherwise, and whenever the map is empty, it returns "default".
        return isEmpty() || !schemes.containsKey(code) ? "default" : code;
    }

    private void loadSchemes() {

        final InputStream inputStream = ApplicationInit.appContext.getResources().openRawResource(
                R.raw.data_skin);

        // A null document, or a root with no item elements, leaves the map empty.
        final Document document = XmlUtil.parse(inputStream);
        if (document == null) {
            return;
        }

        final Element root = document.getDocumentElement();
        final List<Element> itemElements = XmlUtil.getChildElements(root, "item");
        if (itemElements == null || itemElements.isEmpty()) {
            return;
        }
        for (final Element itemElement : itemElements) {
            if (itemElement != null) {
                final ColorScheme scheme = new ColorScheme();
                scheme.type = SchemeType.parse(XmlUtil.getChildText(itemElement, "type"));
                scheme.code = XmlUtil.getChildText(itemElement, "code");
                scheme.title = XmlUtil.getChildText(itemElement, "title");
                scheme.icon = XmlUtil.getChildText(itemElement, "icon");
                scheme.preview = XmlUtil.getChildText(itemElement, "preview");
                scheme.data = XmlUtil.getChildText(itemElement, "data");
                scheme.description = XmlUtil.getChildText(itemElement, "description");
                // A duplicate code replaces the earlier scheme's value but keeps the earlier
                // entry's place in the LinkedHashMap order.
                schemes.put(scheme.code, scheme);
            }
        }
    }

}
