package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reader's audio-book orders, a page of them. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage, the entries (a count and records of orderNumber, resName, orderCount, orderStatus, OrderCoin, ActionUrl, ndAction), the paging record.
 */
public class NdLeyinOrderData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public ArrayList<Entry> entryList;
    public Pagination pageInfo;

    public NdLeyinOrderData(byte[] data) {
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
                    int count = reader.readInt();
                    this.entryList = new ArrayList<Entry>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        Entry entry = new Entry();
                        entry.orderNumber = reader.readString();
                        entry.resName = reader.readString();
                        entry.orderCount = reader.readString();
                        entry.orderStatus = reader.readString();
                        entry.OrderCoin = reader.readString();
                        entry.ActionUrl = reader.readString();
                        entry.ndAction = reader.readString();
                        this.entryList.add(entry);
                        reader.recordEnd();
                    }
                    this.pageInfo = NdDataHelper.readPagination(reader);
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }

    /** One order: its number, the book, count, status, price in coins and links. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String orderNumber;
        public String resName;
        public String orderCount;
        public String orderStatus;
        public String OrderCoin;
        public String ActionUrl;
        public String ndAction;
    }
}
