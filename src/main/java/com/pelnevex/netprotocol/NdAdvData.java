package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The adverts shown at start. Body record: actionId, applicationId, nextUpdateTimeSpan, the root
 * adverts (a count and records of id, name, title, version, imgSrc, href, actionHref,
 * styleFont, state) and the splash adverts (a count and records of id, name, version, imgSrc,
 * href, duration in ms, beginTime and endTime in ms).
 */
public class NdAdvData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public ArrayList<RootInfo> rootDataList;
    public ArrayList<AdvInfo> dataList;

    public NdAdvData(byte[] data) {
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
                    int count = reader.readInt();
                    this.rootDataList = new ArrayList<RootInfo>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        RootInfo root = new RootInfo();
                        root.id = reader.readString();
                        root.name = reader.readString();
                        root.title = reader.readString();
                        root.version = reader.readString();
                        root.imgSrc = reader.readString();
                        root.href = reader.readString();
                        root.actionHref = reader.readString();
                        root.styleFont = reader.readString();
                        root.state = reader.readInt();
                        this.rootDataList.add(root);
                        reader.recordEnd();
                    }
                    count = reader.readInt();
                    this.dataList = new ArrayList<AdvInfo>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        AdvInfo adv = new AdvInfo();
                        adv.id = reader.readString();
                        adv.name = reader.readString();
                        adv.version = reader.readString();
                        adv.imgSrc = reader.readString();
                        adv.href = reader.readString();
                        adv.duration = reader.readInt();
                        adv.beginTime = reader.readInt64();
                        adv.endTime = reader.readInt64();
                        this.dataList.add(adv);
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

    /** A splash advert: its image, link, how long it shows and when it runs. */
    public static class AdvInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
        public String version;
        public String imgSrc;
        public String href;
        public int duration;
        public long beginTime;
        public long endTime;

        /** True while now is within the advert's run (an end of 0 runs for ever). */
        public boolean isValid() {
            long now = System.currentTimeMillis();
            return now >= beginTime && (endTime <= 0 || now <= endTime);
        }
    }

    /**
     * A root advert (an app offered at start): state 0 downloads it, 2 only on Wi-Fi;
     * needDownLoad is the reader's choice.
     */
    public static class RootInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
        public String title;
        public String version;
        public String imgSrc;
        public String href;
        public String actionHref;
        public String styleFont;
        public int state;
        public boolean needDownLoad;
    }
}
