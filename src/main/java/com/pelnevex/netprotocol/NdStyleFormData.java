package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * A store page: its title and the forms it shows. Body record: actionId, applicationId,
 * nextUpdateTimeSpan, title, focusFormName, the forms.
 */
public class NdStyleFormData extends SuperStyleFormData {

    private static final long serialVersionUID = 1L;

    public String title;
    public String focusFormName;

    public NdStyleFormData(byte[] data) {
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
                    this.title = reader.readString();
                    this.focusFormName = reader.readString();
                    parseFormEntity(reader);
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
