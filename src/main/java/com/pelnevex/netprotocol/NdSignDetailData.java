package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * The sign-in calendar: the coins of each day, today's index and whether signing is open. Body
 * record: actionId, applicationId, nextUpdateTimeSpan, coinStr (comma separated), index, enable.
 */
public class NdSignDetailData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    private String coinStr;
    private int index;
    private int enable;

    public String getCoinStr() {
        return coinStr;
    }

    public int getIndex() {
        return index;
    }

    /** 1 while today's sign-in is open, 0 once done. */
    public int getEnable() {
        return enable;
    }

    public NdSignDetailData(byte[] data) {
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
                    this.coinStr = reader.readString();
                    this.index = reader.readInt();
                    this.enable = reader.readInt();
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
