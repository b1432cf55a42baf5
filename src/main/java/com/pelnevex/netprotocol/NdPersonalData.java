package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.NdDataConst.USexy;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reader's own page: account, coins, levels and the entries of the personal menu. Body
 * record: actionId, applicationId, nextUpdateTimeSpan, userId, account, nickName, sex,
 * userHeadImgUrl, userPandaCoin, userPandaGiftCoin, giftHintUrl, userVipLevelUrl, vipHintUrl,
 * taskLevelImgUrl, taskLevelUrl, signIn, noReadCount, then the entry list and the extended entry
 * list (each a count and records of id, type, title, alias, data, iconResURL, noCount,
 * templet).
 */
public class NdPersonalData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String account;
    public String nickName;
    public USexy usexy;
    public String userHeadImgUrl;
    public float userPandaCoin;
    public float userPandaGiftCoin;
    public String giftHintUrl;
    public String userVipLevelUrl;
    public String vipHintUrl;
    public String taskLevelImgUrl;
    public String taskLevelUrl;
    public boolean signIn;
    public int noReadCount;
    public ArrayList<Entry> entryList;
    public ArrayList<Entry> extendEntryList;

    public NdPersonalData(byte[] data) {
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
                    this.userId = reader.readString();
                    this.account = reader.readString();
                    this.nickName = reader.readString();
                    this.usexy = USexy.toUSexy(reader.readInt());
                    this.userHeadImgUrl = reader.readString();
                    this.userPandaCoin = toCoins(reader.readString());
                    this.userPandaGiftCoin = toCoins(reader.readString());
                    this.giftHintUrl = reader.readString();
                    this.userVipLevelUrl = reader.readString();
                    this.vipHintUrl = reader.readString();
                    this.taskLevelImgUrl = reader.readString();
                    this.taskLevelUrl = reader.readString();
                    this.signIn = reader.readInt() == 1;
                    this.noReadCount = reader.readInt();
                    this.entryList = readEntries(reader);
                    this.extendEntryList = readEntries(reader);
                    reader.recordEnd();
                }
            } else {
                this.resultState = reader.getResult();
                this.errMsg = reader.getErrorMsg();
            }
            formInfo = reader.readFormInfo();
        }
    }

    private static ArrayList<Entry> readEntries(NetReader reader) {
        int count = reader.readInt();
        ArrayList<Entry> list = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            reader.recordBegin();
            Entry entry = new Entry();
            entry.id = reader.readString();
            entry.type = reader.readInt();
            entry.title = reader.readString();
            entry.alias = reader.readString();
            entry.data = reader.readString();
            entry.iconResURL = reader.readString();
            entry.noCount = reader.readInt();
            entry.templet = Entry.Templet.toTemplet(reader.readInt());
            list.add(entry);
            reader.recordEnd();
        }
        return list;
    }

    /** One entry of the personal menu: its title, the action it opens (data) and a count. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        /** How the entry's page is laid out. */
        public enum Templet {
            auto, temp1;

            static Templet toTemplet(int value) {
                return value == 1 ? temp1 : auto;
            }
        }

        public String id;
        public int type;
        public String title;
        public String alias;
        public String data;
        public String iconResURL;
        /** The drawable shown beside the title; -1 for none. */
        public int iconResId = -1;
        public int noCount;
        public Templet templet;
    }

    /** The coin counts come as text; an empty one is none. */
    private static float toCoins(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
