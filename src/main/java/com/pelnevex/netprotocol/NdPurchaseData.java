package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * A bought item. Body record: actionId, applicationId, nextUpdateTimeSpan, downloadUrl.
 */
public class NdPurchaseData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String downloadUrl;

    public NdPurchaseData(byte[] data) {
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
                    this.downloadUrl = reader.readString();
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
