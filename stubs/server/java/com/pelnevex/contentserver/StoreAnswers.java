// Stands in for the content server's store answers to the book store's own requests (a book recommended from the recommend page).
package com.pelnevex.contentserver;

import java.util.List;
import java.util.Map;

final class StoreAnswers {

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;

    private StoreAnswers() {
    }

    /** A recommendation (act=7010) of the book named by id: taken when the catalogue holds that book. */
    static byte[] recommend(List<ContentServerStandIn.Book> books, Map<String, String> params) {
        String id = params.get("id");
        for (ContentServerStandIn.Book book : books) {
            if (book.id.equals(id)) {
                ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
                w.writeInt(0);
                return w.finish();
            }
        }
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(COMMON_ERROR, "no such book: " + id);
        w.writeInt(0);
        return w.finish();
    }
}
