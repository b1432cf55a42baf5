package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * A message pushed to the reader. Body record: actionId, applicationId, nextUpdateTimeSpan,
 * id, title, content, url, timeInterval (minutes until the next check).
 */
public class NdPushData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
    public String url;
    public String timeInterval;

    public NdPushData(byte[] data) {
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
                    this.id = reader.readString();
                    this.title = reader.readString();
                    this.content = reader.readString();
                    this.url = reader.readString();
                    this.timeInterval = reader.readString();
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
