package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * The store's record of a local book. Body record: actionId, applicationId, nextUpdateTimeSpan,
 * bookId, resType.
 */
public class NdBookInfoData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String bookId;
    public int resType;

    public NdBookInfoData(byte[] data) {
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
                    this.bookId = reader.readString();
                    this.resType = reader.readInt();
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }
}
