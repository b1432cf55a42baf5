package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plug-in center's list. Body record: actionId, applicationId, nextUpdateTimeSpan, then a
 * count and records of type, name, packageName, remark, size, posterUrl, downloadUrl.
 */
public class NdPlugInData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    private ArrayList<PlugInData> dataList;

    public NdPlugInData(byte[] data) {
        super(data);
    }

    public ArrayList<PlugInData> getDataList() {
        return dataList;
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
                    dataList = new ArrayList<PlugInData>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        PlugInData item = new PlugInData();
                        item.type = reader.readInt();
                        item.name = reader.readString();
                        item.packageName = reader.readString();
                        item.remark = reader.readString();
                        item.size = reader.readString();
                        item.posterUrl = reader.readString();
                        item.downloadUrl = reader.readString();
                        dataList.add(item);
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

    /** One plug-in: 1 a library, 2 a typeface, 3 an app. used marks the one in use. */
    public static class PlugInData implements Serializable {

        private static final long serialVersionUID = 1L;

        private int type;
        private String name;
        private String packageName;
        private String remark;
        private String size;
        private String posterUrl;
        private String downloadUrl;
        private boolean used;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getRemark() {
            return remark;
        }

        public String getSize() {
            return size;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }
}
