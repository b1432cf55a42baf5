package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.NdDataConst.SelectModel;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filters a search can be narrowed by. Body record: actionId, applicationId,
 * nextUpdateTimeSpan, toolTip, then the filters (a count and records of selectModel,
 * showFormName, and the options: a count and records of name, href, selected).
 */
public class NdSearchFilterData extends SuperByteNdData {

    private static final long serialVersionUID = 1L;

    public String toolTip;
    public ArrayList<SearchFilter> searchFilters;

    public NdSearchFilterData(byte[] data) {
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
                    this.toolTip = reader.readString();
                    int count = reader.readInt();
                    this.searchFilters = new ArrayList<SearchFilter>();
                    for (int i = 0; i < count; i++) {
                        reader.recordBegin();
                        SearchFilter filter = new SearchFilter();
                        filter.selectModel = SelectModel.toSelectModel(reader.readInt());
                        filter.showFormName = reader.readInt();
                        int infos = reader.readInt();
                        filter.searchFilterInfos = new ArrayList<SearchFilterInfo>();
                        for (int j = 0; j < infos; j++) {
                            reader.recordBegin();
                            SearchFilterInfo info = new SearchFilterInfo();
                            info.name = reader.readString();
                            info.href = reader.readString();
                            info.isSelected = reader.readInt() == 1;
                            filter.searchFilterInfos.add(info);
                            reader.recordEnd();
                        }
                        this.searchFilters.add(filter);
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

    /** One filter: one option (RADIO) or several may be chosen; the forms it shows in. */
    public static class SearchFilter implements Serializable {

        private static final long serialVersionUID = 1L;

        public SelectModel selectModel;
        public int showFormName;
        public ArrayList<SearchFilterInfo> searchFilterInfos;
    }

    /** One option of a filter: its name, the query it adds and whether it is chosen. */
    public static class SearchFilterInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String href;
        public boolean isSelected;
    }
}
