// Stands in for the content server's novice-gift answer (act=1023): the gift page that a new reader is offered.
package com.pelnevex.contentserver;

final class GiftAnswers {

    private static final int SUCCESS = 10000;

    private GiftAnswers() {
    }

    /** One record: actionId, applicationId, nextUpdateTimeSpan, url (the store's first page). */
    static byte[] noviceGift(ContentServerStandIn server) {
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin().writeString("1023").writeString("").writeInt(0)
                .writeString(server.baseUrl() + "Service/Api.ashx?act=5001&pi=1").end();
        return w.finish();
    }
}
