package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list page of the second personal template. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage, the entries (a count and records of imageUrl, ctt_1, ctt_2, ctt_3, ctt_4, ctt_5, ctt_6, actionUrl), the paging record.
 */
public class NdTempl2Data extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public ArrayList<Entry> entryList;
    public Pagination pageInfo;

    public NdTempl2Data(byte[] data) {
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
                        entry.imageUrl = reader.readString();
                        entry.ctt_1 = reader.readString();
                        entry.ctt_2 = reader.readString();
                        entry.ctt_3 = reader.readString();
                        entry.ctt_4 = reader.readString();
                        entry.ctt_5 = reader.readString();
                        entry.ctt_6 = reader.readString();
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

    /** One row: an image, six text cells and a link. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String imageUrl;
        public String ctt_1;
        public String ctt_2;
        public String ctt_3;
        public String ctt_4;
        public String ctt_5;
        public String ctt_6;
        public String actionUrl;
    }
}
