// Stands in for the store's purchase answer (the pay URL "/purchase?bookid=..." that a purchase is sent to): it knows the catalogue's books and chapters, takes no money and so refuses each purchase as not paid, unless a test set it paid or the account bought the book or chapter before; those that go through are kept as the account's payments (the account that the session belongs to, across its sign-ins; a session that no sign-in handed out, as the start-up guest session, is its own), and a book's bought chapters are told to the account that bought them (NovelPay qt=1003).
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PurchaseAnswers {

    private static volatile boolean sPaid;

    /** The purchases that went through: account (see owner), book, chapter, price, time, type ("2" a chapter), link, book id, chapter id. */
    private static final List<String[]> sPayments = new ArrayList<String[]>();

    private PurchaseAnswers() {
    }

    /** Whether a test made the purchases go through: the sold chapters are then served. */
    static boolean paid() {
        return sPaid;
    }

    /** The account's payments (of the session's account), newest first: book, chapter, price, time, type, link. */
    static synchronized List<String[]> payments(String session) {
        List<String[]> list = new ArrayList<String[]>();
        for (int i = sPayments.size() - 1; i >= 0; i--) {
            if (sPayments.get(i)[0].equals(owner(session))) {
                list.add(java.util.Arrays.copyOfRange(sPayments.get(i), 1, 7));
            }
        }
        return list;
    }

    /** Whom a session's purchases are kept for: the account that signed in with it, else the session itself. */
    private static String owner(String session) {
        return com.pelnevex.book.zone.sessionmanage.task.SignInServer.nickname(session) != null
                ? "account " + com.pelnevex.book.zone.sessionmanage.task.SignInServer.userId(session) : String.valueOf(session);
    }

    /** Only a test may make the purchases go through. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * The purchase of a catalogue book (bookid) or one of its chapters (chapterid, 1-based) at a
     * price: code 0 with the download URL when paid, or, with no new charge, for a book or chapter
     * that the account bought before; 2 an unknown book or chapter, 3 no price,
     * 10 not paid (the reader has too few coins), with the pay item that recharges (action type 5,
     * the pay centre).
     */
    static byte[] purchase(ContentServerStandIn server, Map<String, String> params) {
        ContentServerStandIn.Book book = null;
        for (ContentServerStandIn.Book b : server.books()) {
            if (b.id.equals(params.get("bookid"))) {
                book = b;
            }
        }
        if (book == null) {
            return result("2", "no such book", "");
        }
        String chapter = params.get("chapterid");
        int index = 0;
        if (chapter != null && chapter.length() > 0) {
            try {
                index = Integer.parseInt(chapter);
            } catch (NumberFormatException e) {
                index = -1;
            }
            if (index < 1 || index > book.chapters.size()) {
                return result("2", "no such chapter", "");
            }
        }
        // the reader's purchase of a sold chapter names no price: it costs the chapter's own
        String price = params.get("price") == null && index > book.free ? String.valueOf(book.price) : params.get("price");
        try {
            if (Double.parseDouble(price) <= 0) {
                return result("3", "no price", "");
            }
        } catch (RuntimeException e) {
            return result("3", "no price", "");
        }
        String url = index == 0 ? server.baseUrl() + "book/" + book.id + ".txt"
                : server.baseUrl() + "chapter/" + book.id + "/" + index + ".txt";
        synchronized (PurchaseAnswers.class) {
            for (String[] p : sPayments) {
                // a book bought whole counts as each of its chapters bought
                if (p[0].equals(owner(params.get("sessionid"))) && p[7].equals(book.id) && (p[8].length() == 0 || p[8].equals(String.valueOf(index)))) {
                    return result("0", "bought before", url);
                }
            }
        }
        if (!sPaid) {
            return result("10", "Not enough coins: recharge first", "");
        }
        synchronized (PurchaseAnswers.class) {
            sPayments.add(new String[] {owner(params.get("sessionid")), book.title,
                    index == 0 ? "" : book.chapters.get(index - 1)[0], price,
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), index == 0 ? "1" : "2",
                    server.readLink(book), book.id, index == 0 ? "" : String.valueOf(index)});
        }
        return result("0", "bought", url);
    }

    /** Whether a session bought the book's chapter (1-based; a book bought whole counts as each), or the whole book (0): its download address serves it. */
    static synchronized boolean bought(String bookId, int chapter) {
        for (String[] p : sPayments) {
            if (p[7].equals(bookId) && (p[8].length() == 0 || p[8].equals(String.valueOf(chapter)))) {
                return true;
            }
        }
        return false;
    }

    /** Whether this asks the chapters of a book that the account bought (NovelPay qt=1003). */
    static boolean asksBought(String path, Map<String, String> params) {
        return path.contains("novelpay") && "1003".equals(params.get("qt"));
    }

    /** The ids of the chapters of the book (bookid) that the session's account bought, one chapterId each; of a book bought whole, each sold one. */
    static synchronized byte[] bought(ContentServerStandIn server, Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><purchased><resultState><code>0</code></resultState>");
        for (String[] p : sPayments) {
            for (ContentServerStandIn.Book book : server.books()) {
                for (int i = book.free + 1; p[0].equals(owner(params.get("sessionid"))) && p[7].equals(params.get("bookid"))
                        && book.id.equals(p[7]) && i <= book.chapters.size(); i++) {
                    if (p[8].length() == 0 || p[8].equals(String.valueOf(i))) { // the chapter, or the book bought whole
                        xml.append("<chapterId>").append(i).append("</chapterId>");
                    }
                }
            }
        }
        return xml.append("</purchased>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] result(String code, String description, String downloadUrl) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><purchase><resultState><code>" + code
                + "</code><description>" + description + "</description></resultState>"
                + (downloadUrl.length() == 0 ? "" : "<data><item><downloadUrl>" + downloadUrl + "</downloadUrl></item></data>")
                + ("10".equals(code) ? "<payItem actionType=\"5\" code=\"\">Top up</payItem>" : "")
                + "</purchase>";
        return xml.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
