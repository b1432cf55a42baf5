package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * A book's month-ticket page. Body record: actionId, applicationId, nextUpdateTimeSpan,
 * resname, author, username, userImgSrc, ticketCount, currentCount, monthRank, monthLeave,
 * ticketDesc.
 */
public class RequestMonthTicketInfoNdData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String resname;
    public String author;
    public String username;
    public String userImgSrc;
    public String ticketCount;
    public String currentCount;
    public String monthRank;
    public String monthLeave;
    public String ticketDesc;

    public RequestMonthTicketInfoNdData(byte[] data) {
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
                    this.resname = reader.readString();
                    this.author = reader.readString();
                    this.username = reader.readString();
                    this.userImgSrc = reader.readString();
                    this.ticketCount = reader.readString();
                    this.currentCount = reader.readString();
                    this.monthRank = reader.readString();
                    this.monthLeave = reader.readString();
                    this.ticketDesc = reader.readString();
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
