package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * The reader's reward account. Body record: actionId, applicationId, nextUpdateTimeSpan,
 * userName, imgUrl, coin.
 */
public class NdRewardInfoData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String userName;
    public String imgUrl;
    public String coin;

    public NdRewardInfoData(byte[] data) {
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
                    this.userName = reader.readString();
                    this.imgUrl = reader.readString();
                    this.coin = reader.readString();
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
