package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;

/**
 * The reader's ticket page. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), head (title, url), content (HTML), footer (HTML).
 */
public class NdMyTicketData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public Head head;
    public String content;
    public String footer;

    public NdMyTicketData(byte[] data) {
        super(data);
    }

    @Override
    void parseData(byte[] data) {
        if (data != null) {
            NetReader reader = new NetReader(data);
            if (reader.headCheck()) {
                this.resultState = reader.getResult();
                if (reader.readInt() != 0) {
                    reader.recordBegin();
                    this.actionId = reader.readString();
                    this.applicationId = reader.readString();
                    this.nextUpdateTimeSpan = reader.readInt();
                    this.result = reader.readInt() == 1;
                    this.head = new Head();
                    this.head.title = reader.readString();
                    this.head.url = reader.readString();
                    this.content = reader.readString();
                    this.footer = reader.readString();
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }

    /** The page's head: a title and a link. */
    public static class Head implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String url;
    }
}
