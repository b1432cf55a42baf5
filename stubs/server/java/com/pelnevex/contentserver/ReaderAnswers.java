// Stands in for the content server's answers to the reader's own requests: what a reader does on a book (readuserdo links: comments, replies, rewards, month tickets, feedback), the urge, reward and ticket info shown first, and the feedback form page.
package com.pelnevex.contentserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReaderAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    /** acttype of a readuserdo link: a comment on a book, a reply to a comment or to a reply. */
    private static final String COMMENT = "4";
    private static final String REPLY = "11";
    private static final String REPLY_TO_REPLY = "12";
    private static final String REWARD = "5";
    private static final String TICKET = "6";
    private static final String FEEDBACK = "17";
    private static final int FORM_WIN_EDIT = 14;
    private static final int FEEDBACK_MIN = 5;
    private static final int FEEDBACK_MAX = 200;

    /** The choices of the ticket screen: "count#hint", one a tab. */
    private static final String TICKET_CHOICES = "1#One ticket|2#Two tickets";
    /** The month tickets a signed-in reader holds at first. */
    private static final int TICKETS_A_MONTH = 1;

    /** Month tickets left, by session; tickets given, by book. */
    private static final Map<String, Integer> ticketsLeft = new HashMap<String, Integer>();
    private static final Map<String, Integer> ticketsGiven = new HashMap<String, Integer>();

    /** What readers sent: book id, acttype, text, score ("" when none). */
    private static final List<String[]> sent = new ArrayList<String[]>();

    private ReaderAnswers() {
    }

    /** The comments and replies sent on a book so far, as {acttype, text, score}. */
    public static synchronized List<String[]> sentOn(String bookId) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] s : sent) {
            if (s[0].equals(bookId)) {
                found.add(new String[] {s[1], s[2], s[3]});
            }
        }
        return found;
    }

    static boolean servesUserDo(Map<String, String> params) {
        String type = params.get("acttype");
        return COMMENT.equals(type) || REPLY.equals(type) || REPLY_TO_REPLY.equals(type) || REWARD.equals(type)
                || TICKET.equals(type) || FEEDBACK.equals(type);
    }

    static boolean servesFeedbackPage(String lowerPath) {
        return lowerPath.startsWith("/feedback");
    }

    /** The feedback page: one text form whose link posts what the reader writes about the book. */
    static byte[] feedbackPage(String baseUrl, Map<String, String> params) {
        String bookId = params.get("bookid") == null ? "" : params.get("bookid");
        String href = "ndaction:readuserdo(" + baseUrl + "Service/Api.ashx?act=3007%26acttype=" + FEEDBACK
                + "%26bookid=" + bookId + "," + FEEDBACK + ")";
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("feedback").writeString("feedback").writeInt(600);
        w.writeString("Feedback").writeString("");
        w.writeInt(1);
        w.begin();
        w.writeInt(FORM_WIN_EDIT).writeString("Feedback").writeString("").writeInt(0);
        w.writeString("").writeString("").writeString("");
        w.writeInt64(1).writeInt(1).writeInt(0);
        w.writeInt(1);
        w.begin();
        w.writeString("feedback-" + bookId).writeString("Your feedback").writeString("").writeString(href)
                .writeInt(FEEDBACK_MAX).writeInt(FEEDBACK_MIN);
        w.end();
        w.writeInt(0);
        w.writeInt(600).writeString("");
        w.writeString("Feedback").writeString("").writeString("").writeString("").writeString("").writeString("");
        w.end();
        w.end();
        return w.finish();
    }

    /** Keeps the text of the posted form (its "content" part) for the book the link names. */
    static byte[] userDo(List<ContentServerStandIn.Book> books, Map<String, String> params, byte[] body) {
        String bookId = params.get("bookid");
        if (!known(books, bookId)) {
            return error("no such book: " + bookId);
        }
        String type = params.get("acttype");
        String session = params.get("sessionid");
        if ((REWARD.equals(type) || TICKET.equals(type)) && (session == null || session.isEmpty())) {
            return error("sign in first");
        }
        if (REWARD.equals(type)) {
            // Coins are bought through the pay server; none are bought here, so every reward lacks them.
            return error("not enough coins for " + params.get("coin"));
        }
        if (TICKET.equals(type)) {
            return giveTickets(bookId, session, formValue(body, "ticketCount"));
        }
        String text = formValue(body, "content");
        if (text == null || text.trim().isEmpty()) {
            return error("empty text");
        }
        if (FEEDBACK.equals(type)) {
            if (text.trim().length() < FEEDBACK_MIN || text.length() > FEEDBACK_MAX) {
                return error("feedback of " + text.length() + " characters");
            }
            synchronized (ReaderAnswers.class) {
                sent.add(new String[] {bookId, type, text, ""});
            }
            return done("thanks for the feedback");
        }
        String score = params.get("score");
        synchronized (ReaderAnswers.class) {
            sent.add(new String[] {bookId, params.get("acttype"), text, score == null ? "" : score});
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(0);
        return w.finish();
    }

    /** The urge info (act=1025) of the book named by resid, which the signed-in reader has then urged. */
    static byte[] urgeInfo(List<ContentServerStandIn.Book> books, Map<String, String> params) {
        String bookId = params.get("resid");
        if (!known(books, bookId)) {
            return error("no such book: " + bookId);
        }
        PersonalAnswers.urged(params.get("sessionid"), bookId);
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("urge-" + bookId).writeString("").writeInt(0);
        w.end();
        return w.finish();
    }

    private static synchronized byte[] giveTickets(String bookId, String session, String countText) {
        int count;
        try {
            count = Integer.parseInt(countText == null ? "" : countText.trim());
        } catch (NumberFormatException e) {
            return error("no ticket count");
        }
        int left = ticketsLeft.containsKey(session) ? ticketsLeft.get(session) : TICKETS_A_MONTH;
        if (count <= 0 || count > left) {
            return error("only " + left + " ticket(s) left");
        }
        ticketsLeft.put(session, left - count);
        ticketsGiven.put(bookId, (ticketsGiven.containsKey(bookId) ? ticketsGiven.get(bookId) : 0) + count);
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(0);
        return w.finish();
    }

    /** The month ticket info (act=1024) of the book named by resid, for the signed-in reader. */
    static synchronized byte[] ticketInfo(List<ContentServerStandIn.Book> books, Map<String, String> params) {
        String session = params.get("sessionid");
        ContentServerStandIn.Book book = find(books, params.get("resid"));
        if (book == null || session == null || session.isEmpty()) {
            return error(book == null ? "no such book: " + params.get("resid") : "sign in first");
        }
        int left = ticketsLeft.containsKey(session) ? ticketsLeft.get(session) : TICKETS_A_MONTH;
        int given = ticketsGiven.containsKey(book.id) ? ticketsGiven.get(book.id) : 0;
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("ticket-" + book.id).writeString("").writeInt(0).writeString(book.title).writeString(book.author)
                .writeString(AccountAnswers.name(session)).writeString("").writeString(String.valueOf(left)).writeString(String.valueOf(given))
                .writeString("1").writeString("0").writeString(TICKET_CHOICES);
        w.end();
        return w.finish();
    }

    /** The reward info (act=6014): who rewards and the coins they hold (none bought here). */
    static byte[] rewardInfo(Map<String, String> params) {
        String session = params.get("sessionid");
        if (session == null || session.isEmpty()) {
            return error("sign in first");
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("reward").writeString("").writeInt(0).writeString(AccountAnswers.name(session)).writeString("").writeString("0");
        w.end();
        return w.finish();
    }

    private static ContentServerStandIn.Book find(List<ContentServerStandIn.Book> books, String id) {
        for (ContentServerStandIn.Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static boolean known(List<ContentServerStandIn.Book> books, String id) {
        for (ContentServerStandIn.Book book : books) {
            if (book.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A done action (NdActionData) with its new status set and the message to show. */
    private static byte[] done(String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("").writeString("").writeInt(0).writeString(message).writeInt(1).writeInt64(1).writeString("1");
        w.writeInt(0).writeInt(0);
        w.writeString("").writeInt(0).writeInt(0).writeInt(0);
        w.end();
        return w.finish();
    }

    private static byte[] error(String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, message);
        w.writeInt(0);
        return w.finish();
    }

    /** The URL-encoded value of a part of a multipart/form-data body, null when it has none. */
    static String formValue(byte[] body, String name) {
        String s = new String(body, StandardCharsets.UTF_8);
        int at = s.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = s.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = s.indexOf("\r\n--", start);
        String value = end < 0 ? s.substring(start) : s.substring(start, end);
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
