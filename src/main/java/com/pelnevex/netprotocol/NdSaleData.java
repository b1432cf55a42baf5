package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ways a book's chapters can be bought. Body record: actionId, applicationId,
 * nextUpdateTimeSpan, then the offers (a count and records of type, name, count, discount,
 * href).
 */
public class NdSaleData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public ArrayList<SaleInfo> dataList;

    public NdSaleData(byte[] data) {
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
                    this.dataList = new ArrayList<SaleInfo>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        this.dataList.add(new SaleInfo(reader.readInt(), reader.readString(), reader.readString(),
                                reader.readString(), reader.readString()));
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

    /** One offer: its kind, name, how many chapters, the discount ("0" for none) and its link. */
    public static class SaleInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public int type;
        public String name;
        public String count;
        public String discount;
        public String href;

        public SaleInfo(int type, String name, String count, String discount, String href) {
            this.type = type;
            this.name = name;
            this.count = count;
            this.discount = discount;
            this.href = href;
        }
    }
}
