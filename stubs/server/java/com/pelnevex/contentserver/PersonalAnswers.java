// Stands in for the content server's personal-area answers: the account page's rows (act=1020), the reader's payments (PersonalCenter qt=1004), book ranks (qt=1005), urge page and urges (qt=1008, 1011), the books urged and their authors' replies (qt=1009, 1010) and conversations (qt=1014 without a sender).
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PersonalAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    /** The autoIds of the letters their receiver has read (asked for their conversation). */
    private static final Set<String> sRead = new HashSet<String>();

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

    /**
     * act=1020: one block of the session's account rows; a session's also lead to its nickname (type 8),
     * gender (9, showing the gender saved), password (5), phone binding (4), payments (1), urges (3) and book ranks (6).
     */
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
        w.writeInt(signedIn ? 8 : 1);
        w.begin().writeString("Session").writeString(signedIn ? session : "guest").writeString("").writeString("")
                .writeInt(0).writeInt(0).end();
        if (signedIn) {
            String phone = AccountAnswers.boundPhone(session);
            String gender = new String[] {"Not set", "Male", "Female"}[AccountAnswers.gender(session)];
            String[][] rows = {{"Nickname", "", "8"}, {"Gender", gender, "9"}, {"Password", "", "5"},
                    {"Phone", phone == null ? "" : phone, "4"}, {"Payments", "", "1"}, {"Urge updates", "", "3"}, {"Book ranks", "", "6"}};
            for (String[] row : rows) {
                w.begin().writeString(row[0]).writeString(row[1]).writeString("").writeString("")
                        .writeInt(Integer.parseInt(row[2])).writeInt(0).end();
            }
        }
        w.end();
        w.end();
        return w.finish();
    }

    /** The coins that each urge offered costs. */
    private static final int[] URGE_COINS = {5, 20};

    /** The books that readers urged (asked for their urge, act=1025): session, book id, time; the newest last. */
    private static final List<String[]> sUrged = new ArrayList<String[]>();

    /** Keeps a signed-in reader's urge of the book, once a book, at the time it was urged last. */
    static synchronized void urged(String session, String bookId) {
        if (session != null && !session.isEmpty()) {
            sUrged.removeIf(u -> u[0].equals(session) && u[1].equals(bookId));
            sUrged.add(new String[] {session, bookId, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())});
        }
    }

    /** Whether this is the urge page (PersonalCenter qt=1008), an urge (qt=1011), the books urged (1009) or their replies (1010). */
    static boolean urges(String path, Map<String, String> params) {
        return path.contains("personalcenter") && java.util.Arrays.asList("1008", "1009", "1010", "1011").contains(params.get("qt"));
    }

    /**
     * The urge page: the reader's coins (none; nothing is bought here) and the urges offered; or an
     * urge, which the reader's coins must pay for; or the books urged or their replies (qt=1009, 1010).
     */
    static byte[] urge(ContentServerStandIn server, Map<String, String> params) {
        String session = params.get("sessionid");
        if (session == null || session.isEmpty()) {
            return error("sign in first");
        }
        if ("1009".equals(params.get("qt")) || "1010".equals(params.get("qt"))) {
            return urgedBooks(server, session, "1010".equals(params.get("qt")), params);
        }
        int coins = 0;
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        if ("1011".equals(params.get("qt"))) {
            int cost = intParam(params, "urge", -1);
            // only an urge the page offers, and only from coins the reader has
            boolean paid = java.util.Arrays.stream(URGE_COINS).anyMatch(offered -> offered == cost) && cost <= coins;
            w.writeString("1011").writeString("urge").writeInt(0).writeInt(paid ? 1 : 0)
                    .writeString(paid ? "" : "Not enough coins: the urge costs " + cost + ", you have " + coins + ".");
        } else {
            w.writeString("1008").writeString("urge").writeInt(600).writeInt(1).writeString("");
            w.writeString("Your coins").writeInt(coins).writeString("Urge the authors of your books to write on.");
            w.writeString("Urges").writeString("").writeString("An urge is paid from your coins.");
            w.writeInt(URGE_COINS.length);
            for (int cost : URGE_COINS) {
                w.begin().writeString(String.valueOf(cost)).writeString("Urge, " + cost + " coins").writeString("").end();
            }
        }
        w.end();
        return w.finish();
    }

    /**
     * The session's urged books, newest first, page pi (from 1) of ps: each with when it was urged and
     * whom it urged, or, as the replies, what its author has written (its newest chapter), with its link.
     */
    private static synchronized byte[] urgedBooks(ContentServerStandIn server, String session, boolean replies, Map<String, String> params) {
        List<String[]> mine = new ArrayList<String[]>();
        for (int i = sUrged.size() - 1; i >= 0; i--) {
            if (sUrged.get(i)[0].equals(session)) {
                mine.add(sUrged.get(i));
            }
        }
        int size = intParam(params, "ps", 20);
        int page = intParam(params, "pi", 1);
        int from = Math.min((page - 1) * size, mine.size());
        int to = Math.min(from + size, mine.size());
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString(params.get("qt")).writeString("urge").writeInt(600).writeInt(1).writeString("");
        w.writeInt(to - from);
        for (String[] urge : mine.subList(from, to)) {
            for (ContentServerStandIn.Book book : server.books()) {
                if (book.id.equals(urge[1])) {
                    w.begin().writeString(book.title).writeString(server.baseUrl() + "cover/" + book.id + ".png").writeString(urge[2])
                            .writeString(replies ? book.author + " wrote " + book.chapters.get(book.chapters.size() - 1)[0] + "."
                                    : "You urged " + book.author + " to write on.")
                            .writeString(server.readLink(book)).end();
                }
            }
        }
        writePaging(w, mine.size(), size, page);
        w.end();
        return w.finish();
    }

    /** A list page's footer: the list's size, the page size, the page (from 1) and the count of pages. */
    private static void writePaging(ContentServerStandIn.Writer w, int total, int size, int page) {
        w.writeInt(1);
        w.begin().writeInt(total).writeInt(size).writeInt(page).writeInt(Math.max(1, (total + size - 1) / size)).end();
    }

    /** Whether this is the book ranks query (PersonalCenter qt=1005). */
    static boolean ranks(String path, Map<String, String> params) {
        return path.contains("personalcenter") && "1005".equals(params.get("qt"));
    }

    /** Whether this is the payments query (PersonalCenter qt=1004). */
    static boolean payments(String path, Map<String, String> params) {
        return path.contains("personalcenter") && "1004".equals(params.get("qt"));
    }

    /** A session's payments, page pi (from 1) of ps, newest first: the purchases that went through. */
    static byte[] payments(Map<String, String> params) {
        String session = params.get("sessionid");
        if (session == null || session.isEmpty()) {
            return error("sign in first");
        }
        List<String[]> paid = PurchaseAnswers.payments(session);
        int size = intParam(params, "ps", 20);
        int page = intParam(params, "pi", 1);
        int from = Math.min((page - 1) * size, paid.size());
        int to = Math.min(from + size, paid.size());
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1004").writeString("payment").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(to - from);
        for (String[] p : paid.subList(from, to)) {
            w.begin().writeString(p[0]).writeString(p[1]).writeString(p[2]).writeString(p[3]).writeString(p[4])
                    .writeString(p[5]).end();
        }
        writePaging(w, paid.size(), size, page);
        w.end();
        return w.finish();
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
                    .writeString(server.readLink(book));
            w.end();
        }
        w.writeInt(1);
        w.begin().writeInt(books.size()).writeInt(size).writeInt(page).writeInt((books.size() + size - 1) / size).end();
        w.end();
        return w.finish();
    }

    /** The receiver has now seen these letters (MessageAnswers' letters: autoId, sender, receiver, ...). */
    static void read(List<String[]> letters, String me) {
        for (String[] letter : letters) {
            if (letter[2].equals(me)) {
                sRead.add(letter[0]);
            }
        }
    }

    /**
     * The session's conversations, page pi of ps, newest first: the newest letter with each other
     * reader and how many of that reader's letters the session has not read.
     */
    static byte[] conversations(List<String[]> letters, String me, int pageIndex, int pageSize) {
        Map<String, String[]> newest = new LinkedHashMap<String, String[]>();
        Map<String, Integer> unread = new java.util.HashMap<String, Integer>();
        for (int i = letters.size() - 1; i >= 0; i--) {
            String[] l = letters.get(i);
            String other = l[1].equals(me) ? l[2] : l[2].equals(me) ? l[1] : null;
            if (other == null || me.isEmpty()) {
                continue;
            }
            if (!newest.containsKey(other)) {
                newest.put(other, l);
                unread.put(other, 0);
            }
            if (l[2].equals(me) && !sRead.contains(l[0])) {
                unread.put(other, unread.get(other) + 1);
            }
        }
        List<String> others = new ArrayList<String>(newest.keySet());
        int size = Math.max(1, pageSize);
        int page = Math.max(1, pageIndex);
        int from = Math.min((page - 1) * size, others.size());
        int to = Math.min(from + size, others.size());
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1014").writeString("message").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(to - from);
        for (String other : others.subList(from, to)) {
            String[] l = newest.get(other);
            w.begin();
            w.writeString(l[0]).writeString(l[1]).writeString(MessageAnswers.senderName(l)).writeString("");
            w.writeString(l[2]).writeString(l[3]).writeString("");
            w.writeString(l[4]).writeInt64(Long.parseLong(l[5])).writeInt(unread.get(other)).writeInt(0);
            w.end();
        }
        writePaging(w, others.size(), size, page);
        w.end();
        return w.finish();
    }
}
