package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * The answer to sending a verification code. Body record: actionId, applicationId,
 * nextUpdateTimeSpan, sendState, message, nextSendTime (seconds until another may be sent).
 */
public class SendVerificationCodeData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public int sendState;
    public String message;
    public int nextSendTime;

    public SendVerificationCodeData(byte[] data) {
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
                    this.sendState = reader.readInt();
                    this.message = reader.readString();
                    this.nextSendTime = reader.readInt();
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
