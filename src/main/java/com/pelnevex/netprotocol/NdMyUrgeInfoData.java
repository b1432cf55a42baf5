package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reader's urge page: the head, the urge options, the span link and the footer text. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage,  head (title, coins, urgeInfo), span (title, url), footer, the entries (a count and records of urge, title, actionUrl).
 */
public class NdMyUrgeInfoData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public Head head;
    public Span span;
    public String footer;
    public ArrayList<Entry> entryList;

    public NdMyUrgeInfoData(byte[] data) {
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
                    this.resultMessage = reader.readString();
                    this.head = new Head();
                    this.head.title = reader.readString();
                    this.head.coins = reader.readInt();
                    this.head.urgeInfo = reader.readString();
                    this.span = new Span();
                    this.span.title = reader.readString();
                    this.span.url = reader.readString();
                    this.footer = reader.readString();
                    int count = reader.readInt();
                    this.entryList = new ArrayList<Entry>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        Entry entry = new Entry();
                        entry.urge = reader.readString();
                        entry.title = reader.readString();
                        entry.actionUrl = reader.readString();
                        this.entryList.add(entry);
                        reader.recordEnd();
                    }
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }

    /** One urge option: the urge value sent, its title and link. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String urge;
        public String title;
        public String actionUrl;

    }

    /** The page's head: title, the reader's coins and the urge text. */
    public static class Head implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public int coins;
        public String urgeInfo;
    }

    /** A link under the head. */
    public static class Span implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String url;
    }
}
