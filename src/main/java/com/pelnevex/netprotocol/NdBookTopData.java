package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ranking of books. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage, the entries (a count and records of resName, resImgUrl, readerHeroUrl, readerHeroCount, scoreLeave, actionUrl), the paging record.
 */
public class NdBookTopData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public ArrayList<Entry> entryList;
    public Pagination pageInfo;

    public NdBookTopData(byte[] data) {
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
                        entry.resName = reader.readString();
                        entry.resImgUrl = reader.readString();
                        entry.readerHeroUrl = reader.readString();
                        entry.readerHeroCount = reader.readString();
                        entry.scoreLeave = reader.readString();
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

    /** One ranked book: name, cover, the top reader's badge and count, the score level and link. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String resName;
        public String resImgUrl;
        public String readerHeroUrl;
        public String readerHeroCount;
        public String scoreLeave;
        public String actionUrl;
    }
}
