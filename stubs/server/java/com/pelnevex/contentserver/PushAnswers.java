// Stands in for the content server's push-message answer (GetResourceData qt=2001): one message a catalogue book, newest after the asker's last id.
package com.pelnevex.contentserver;

import java.util.List;
import java.util.Map;

final class PushAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;
    /** Minutes until the app asks again. */
    static final String INTERVAL = "60";

    private PushAnswers() {
    }

    /**
     * The push message that follows the one the asker last saw (id; -1 or none for none): message n
     * tells of the catalogue's n-th book. When the asker has seen them all, an error answer.
     */
    static byte[] push(ContentServerStandIn server, Map<String, String> params) {
        List<ContentServerStandIn.Book> books = server.books();
        int seen;
        try {
            seen = Integer.parseInt(params.get("id"));
        } catch (RuntimeException e) {
            seen = -1;
        }
        int next = Math.max(seen, 0) + 1;
        if (next > books.size()) {
            ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, "no new message");
            w.writeInt(0);
            return w.finish();
        }
        ContentServerStandIn.Book book = books.get(next - 1);
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("2001").writeString("push").writeInt(600);
        w.writeString(String.valueOf(next)).writeString("New book: " + book.title).writeString(book.intro)
                .writeString("").writeString(INTERVAL);
        w.end();
        return w.finish();
    }
}
