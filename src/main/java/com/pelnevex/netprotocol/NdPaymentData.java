package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reader's payments, a page of them. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage, the entries (a count and records of bookName, subName, orderPrice, payTime, resType, actionUrl), the paging record.
 */
public class NdPaymentData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public ArrayList<Entry> entryList;
    public Pagination pageInfo;

    public NdPaymentData(byte[] data) {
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
                        entry.bookName = reader.readString();
                        entry.subName = reader.readString();
                        entry.orderPrice = reader.readString();
                        entry.payTime = reader.readString();
                        entry.resType = reader.readString();
                        entry.actionUrl = reader.readString();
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

    /** One payment: the book and chapter, the price, when, the book's type and link. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String bookName;
        public String subName;
        public String orderPrice;
        public String payTime;
        public String resType;
        public String actionUrl;
    }
}
