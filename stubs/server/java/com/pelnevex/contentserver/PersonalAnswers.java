// Stands in for the content server's personal-area answers: the account page's rows (act=1020) and the reader's book ranks (PersonalCenter qt=1005).
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PersonalAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    private PersonalAnswers() {
    }

    private static byte[] error(String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, message);
        w.writeInt(0);
        return w.finish();
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        try {
            return Math.max(1, Integer.parseInt(params.get(name)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** act=1020: one block of the session's account rows; the ranks row (type 6) only for a session. */
    static byte[] accountInfo(Map<String, String> params) {
        String session = params.get("sessionid");
        boolean signedIn = session != null && !session.isEmpty();
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1020").writeString("account").writeInt(600);
        w.writeInt(1);
        w.begin();
        w.writeInt64(1).writeString("Account");
        w.writeInt(signedIn ? 2 : 1);
        w.begin().writeString("Session").writeString(signedIn ? session : "guest").writeString("").writeString("")
                .writeInt(0).writeInt(0).end();
        if (signedIn) {
            w.begin().writeString("Book ranks").writeString("").writeString("").writeString("").writeInt(6).writeInt(0).end();
        }
        w.end();
        w.end();
        return w.finish();
    }

    /** Whether this is the book ranks query (PersonalCenter qt=1005). */
    static boolean ranks(String path, Map<String, String> params) {
        return path.contains("personalcenter") && "1005".equals(params.get("qt"));
    }

    /**
     * A session's ranks, page pi (from 1) of ps: the books ordered by how often the server was
     * asked for them (ties in catalogue order), with that count as the points and the place as rank.
     */
    static byte[] bookTop(ContentServerStandIn server, Map<String, String> params) {
        String session = params.get("sessionid");
        if (session == null || session.isEmpty()) {
            return error("sign in first");
        }
        final List<String> requests = server.requests();
        List<ContentServerStandIn.Book> books = new ArrayList<ContentServerStandIn.Book>(server.books());
        final Map<ContentServerStandIn.Book, Integer> points = new java.util.HashMap<ContentServerStandIn.Book, Integer>();
        for (ContentServerStandIn.Book book : books) {
            int n = 0;
            for (String request : requests) {
                if (request.contains("/" + book.id + ".") || request.contains("id=" + book.id)) {
                    n++;
                }
            }
            points.put(book, n);
        }
        Collections.sort(books, new Comparator<ContentServerStandIn.Book>() {
            @Override
            public int compare(ContentServerStandIn.Book a, ContentServerStandIn.Book b) {
                return points.get(b) - points.get(a);
            }
        });
        int size = intParam(params, "ps", 20);
        int page = intParam(params, "pi", 1);
        int from = Math.min((page - 1) * size, books.size());
        int to = Math.min(from + size, books.size());
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1005").writeString("book_top").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(to - from);
        for (int i = from; i < to; i++) {
            ContentServerStandIn.Book book = books.get(i);
            w.begin();
            w.writeString(book.title).writeString(server.baseUrl() + "cover/" + book.id + ".png")
                    .writeString(server.baseUrl() + "poster/rank" + (i + 1) + ".png")
                    .writeString(String.valueOf(points.get(book))).writeString(String.valueOf(i + 1))
                    .writeString("ndaction:readonline(" + server.baseUrl() + "book/" + book.id + ".txt)");
            w.end();
        }
        w.writeInt(1);
        w.begin().writeInt(books.size()).writeInt(size).writeInt(page).writeInt((books.size() + size - 1) / size).end();
        w.end();
        return w.finish();
    }
}
