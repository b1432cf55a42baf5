package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.NdDataConst.ClientFrameType;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The store's configuration: its frames (tabs) and the addresses the app uses. Body record:
 * actionId, applicationId, nextUpdateTimeSpan, the frame list, clientFrameType, the auto
 * multi-WML flag, chatSocketUrl, chatSHUrl, communutyUrl, systemChatInfo, inviteFriendSMS,
 * commentMaxLength, userMessageContentMaxLength, and the URL list (count, then records of key, title, url).
 */
public class NdZoneConfigData extends AbstractNdFrameData {

    private static final long serialVersionUID = 1L;

    public ClientFrameType clientFrameType;
    public boolean isAutoPandaMulityWML;
    public String chatSocketUrl;
    public String chatSHUrl;
    public String communutyUrl;
    public String systemChatInfo;
    public String inviteFriendSMS;
    public int commentMaxLength;
    public int userMessageContentMaxLength;
    public ArrayList<String[]> urlList;

    public NdZoneConfigData(byte[] data) {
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
                    parseFrameListData(reader);
                    this.clientFrameType = ClientFrameType.toClientFrameType(reader.readInt());
                    this.isAutoPandaMulityWML = reader.readInt() == 1;
                    this.chatSocketUrl = reader.readString();
                    this.chatSHUrl = reader.readString();
                    this.communutyUrl = reader.readString();
                    this.systemChatInfo = reader.readString();
                    this.inviteFriendSMS = reader.readString();
                    this.commentMaxLength = reader.readInt();
                    this.userMessageContentMaxLength = reader.readInt();
                    int count = reader.readInt();
                    this.urlList = new ArrayList<String[]>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        this.urlList.add(new String[] {reader.readString(), reader.readString(), reader.readString()});
                        reader.recordEnd();
                    }
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }

    /** The URL listed under this key or title; "" when none is. */
    public String getUrlByKey(String keyOrTitle) {
        if (urlList != null && keyOrTitle != null) {
            for (String[] entry : urlList) {
                if (keyOrTitle.equals(entry[0]) || keyOrTitle.equals(entry[1])) {
                    return entry[2];
                }
            }
        }
        return "";
    }

    /** Replaces each 【key】 mark in the text with the URL listed under that key. */
    public String replaceMark(String text) {
        if (text == null || text.indexOf('【') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        while (true) {
            int open = text.indexOf('【', from);
            int close = open < 0 ? -1 : text.indexOf('】', open);
            if (close < 0) {
                sb.append(text.substring(from));
                return sb.toString();
            }
            sb.append(text, from, open);
            sb.append(getUrlByKey(text.substring(open + 1, close)));
            from = close + 1;
        }
    }
}
