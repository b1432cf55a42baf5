package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reader's messages (letters), a page of them. Body record: actionId, applicationId, nextUpdateTimeSpan, result
 * (1 done), resultMessage, the entries (a count and records of autoId, sendId, sendNickName, sendHeadImg, recId, recNickName, recHeadImg, content, sendTime, noReadCount, isSysMessage), the paging record.
 */
public class NdMessageData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public boolean result;
    public String resultMessage;
    public ArrayList<Entry> entryList;
    public Pagination pageInfo;

    public NdMessageData(byte[] data) {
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
                        entry.autoId = reader.readString();
                        entry.sendId = reader.readString();
                        entry.sendNickName = reader.readString();
                        entry.sendHeadImg = reader.readString();
                        entry.recId = reader.readString();
                        entry.recNickName = reader.readString();
                        entry.recHeadImg = reader.readString();
                        entry.content = reader.readString();
                        entry.sendTime = reader.readInt64();
                        entry.noReadCount = reader.readInt();
                        entry.isSysMessage = reader.readInt() == 1;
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

    /** One message: who sent it to whom, the text and when (ms). */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        public String autoId;
        public String sendId;
        public String sendNickName;
        public String sendHeadImg;
        public String recId;
        public String recNickName;
        public String recHeadImg;
        public String content;
        public long sendTime;
        public int noReadCount;
        public boolean isSysMessage;
        /** 1 while a message sent here waits for the server's answer. */
        public int flag;
        /** False while a failed message is being sent again. */
        public boolean reSendEnable = true;
        /** Whether the list shows this message's time. */
        public boolean isShowSendTime;

        /** The same message: same sender, receiver and text. */
        public boolean equalSendMessage(Entry other) {
            return other != null && eq(sendId, other.sendId) && eq(recId, other.recId) && eq(content, other.content);
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public Entry clone() {
            Entry copy = new Entry();
            copy.autoId = autoId;
            copy.sendId = sendId;
            copy.sendNickName = sendNickName;
            copy.sendHeadImg = sendHeadImg;
            copy.recId = recId;
            copy.recNickName = recNickName;
            copy.recHeadImg = recHeadImg;
            copy.content = content;
            copy.sendTime = sendTime;
            copy.noReadCount = noReadCount;
            copy.isSysMessage = isSysMessage;
            copy.flag = flag;
            copy.reSendEnable = reSendEnable;
            copy.isShowSendTime = isShowSendTime;
            return copy;
        }
    }
}
