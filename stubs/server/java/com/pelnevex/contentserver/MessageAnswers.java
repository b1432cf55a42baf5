// Stands in for the content server's letters between readers (PersonalCenter qt=1014 a conversation, qt=2003 a letter sent), kept per signed-in session.
package com.pelnevex.contentserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageAnswers {

    private static final int SUCCESS = 10000;

    /** The letters sent so far: autoId, sender (the session), receiver, receiver's name, text, time. */
    private static final List<String[]> sLetters = new ArrayList<String[]>();

    private MessageAnswers() {
    }

    static boolean serves(String path, Map<String, String> params) {
        String qt = params.get("qt");
        return path.contains("personalcenter") && ("1014".equals(qt) || "2003".equals(qt));
    }

    static synchronized byte[] answer(Map<String, String> params) {
        String me = value(params, "sessionid");
        if ("2003".equals(params.get("qt"))) {
            String text = value(params, "content");
            boolean kept = !me.isEmpty() && !value(params, "recid").isEmpty() && !text.trim().isEmpty();
            if (kept) {
                sLetters.add(new String[] {String.valueOf(sLetters.size() + 1), me, value(params, "recid"),
                        value(params, "nickname"), text, String.valueOf(System.currentTimeMillis())});
            }
            return result("2003", kept, kept ? "" : "The letter is empty.");
        }
        if (!params.containsKey("sendid")) { // the personal area's messages page: one row a conversation
            return PersonalAnswers.conversations(sLetters, me, intValue(params, "pi", 1), intValue(params, "ps", 20));
        }
        return conversation(me, value(params, "sendid"), intValue(params, "pi", 1), intValue(params, "ps", 20));
    }

    /** A letter's sender's name as it stands now: the nickname the sender set, else its session. */
    static String senderName(String[] letter) {
        String name = AccountAnswers.nameOf(letter[1]);
        return name != null ? name : letter[1];
    }

    /** The letters the session sent to the other reader or received from them, newest first, one page. */
    private static byte[] conversation(String me, String other, int pageIndex, int pageSize) {
        List<String[]> found = new ArrayList<String[]>();
        for (int i = sLetters.size() - 1; i >= 0; i--) {
            String[] l = sLetters.get(i);
            if ((l[1].equals(me) && l[2].equals(other)) || (l[1].equals(other) && l[2].equals(me))) {
                found.add(l);
            }
        }
        PersonalAnswers.read(found, me);
        int pages = Math.max(1, (found.size() + pageSize - 1) / pageSize);
        int from = Math.min(found.size(), Math.max(0, pageIndex - 1) * pageSize);
        List<String[]> page = found.subList(from, Math.min(found.size(), from + pageSize));
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1014").writeString("personal").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(page.size());
        for (String[] l : page) {
            w.begin();
            w.writeString(l[0]).writeString(l[1]).writeString(senderName(l)).writeString("");
            w.writeString(l[2]).writeString(l[3]).writeString("");
            w.writeString(l[4]).writeInt64(Long.parseLong(l[5])).writeInt(0).writeInt(0);
            w.end();
        }
        w.writeInt(1);
        w.begin();
        w.writeInt(found.size()).writeInt(pageSize).writeInt(pageIndex).writeInt(pages);
        w.end();
        w.end();
        return w.finish();
    }

    private static byte[] result(String qt, boolean done, String message) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString(qt).writeString("personal").writeInt(600);
        w.writeInt(done ? 1 : 0).writeString(message);
        w.end();
        return w.finish();
    }

    private static String value(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static int intValue(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(value(params, name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
