// Stands in for the content server's store answers to the book store's own requests (a book recommended, a book kept as a reader's favourite and the favourites list).
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StoreAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    /** The books each signed-in session keeps as favourites, in the order added. */
    private static final Map<String, List<ContentServerStandIn.Book>> FAVORITES =
            new HashMap<String, List<ContentServerStandIn.Book>>();

    private StoreAnswers() {
    }

    private static ContentServerStandIn.Book find(List<ContentServerStandIn.Book> books, String id) {
        for (ContentServerStandIn.Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static byte[] error(String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, message);
        w.writeInt(0);
        return w.finish();
    }

    /** A favourite link (act=7020): the book named by id is kept for the asking session. */
    static byte[] addFavorite(List<ContentServerStandIn.Book> books, Map<String, String> params) {
        String session = params.get("sessionid");
        ContentServerStandIn.Book book = find(books, params.get("id"));
        if (session == null || session.isEmpty()) {
            return error("sign in first");
        }
        if (book == null) {
            return error("no such book: " + params.get("id"));
        }
        synchronized (FAVORITES) {
            List<ContentServerStandIn.Book> kept = FAVORITES.get(session);
            if (kept == null) {
                kept = new ArrayList<ContentServerStandIn.Book>();
                FAVORITES.put(session, kept);
            }
            if (!kept.contains(book)) {
                kept.add(book);
            }
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(0);
        return w.finish();
    }

    /** Whether this is the favourites list (PersonalCenter qt=1003) of a session that keeps some. */
    static boolean holdsFavorites(String path, Map<String, String> params) {
        synchronized (FAVORITES) {
            return path.contains("personalcenter") && "1003".equals(params.get("qt"))
                    && FAVORITES.containsKey(params.get("sessionid"));
        }
    }

    /** The session's favourites, page pi (from 1) of ps: name, author, newest chapter, cover, link. */
    static byte[] favorites(ContentServerStandIn server, Map<String, String> params) {
        List<ContentServerStandIn.Book> kept;
        synchronized (FAVORITES) {
            kept = new ArrayList<ContentServerStandIn.Book>(FAVORITES.get(params.get("sessionid")));
        }
        int size = 20;
        int page = 1;
        try {
            size = Math.max(1, Integer.parseInt(params.get("ps")));
            page = Math.max(1, Integer.parseInt(params.get("pi")));
        } catch (RuntimeException e) {
            // the first page of twenty
        }
        int from = Math.min((page - 1) * size, kept.size());
        int to = Math.min(from + size, kept.size());
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1003").writeString("favorite").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(to - from);
        for (ContentServerStandIn.Book book : kept.subList(from, to)) {
            w.begin();
            w.writeString(book.title).writeString(book.author)
                    .writeString(book.chapters.get(book.chapters.size() - 1)[0])
                    .writeString(server.baseUrl() + "cover/" + book.id + ".png")
                    .writeString(server.readLink(book));
            w.end();
        }
        w.writeInt(1);
        w.begin().writeInt(kept.size()).writeInt(size).writeInt(page).writeInt((kept.size() + size - 1) / size).end();
        w.end();
        return w.finish();
    }

    /** A recommendation (act=7010) of the book named by id: taken when the catalogue holds that book. */
    static byte[] recommend(List<ContentServerStandIn.Book> books, Map<String, String> params) {
        if (find(books, params.get("id")) == null) {
            return error("no such book: " + params.get("id"));
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(0);
        return w.finish();
    }
}
