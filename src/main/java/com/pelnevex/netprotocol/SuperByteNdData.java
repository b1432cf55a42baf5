/*
 * Base for byte-protocol responses that share action and application ids, a next update span and
 * form info. Subclasses fill these fields in parseData. toString prints them on two lines.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.FormInfo;

public abstract class SuperByteNdData extends BaseNdData {

    private static final long serialVersionUID = 1L;

    public String actionId;
    public String applicationId;
    public int nextUpdateTimeSpan;
    
    public FormInfo formInfo;
    
    
    public SuperByteNdData(byte[] content) {
        super(content);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("actionId: ").append(actionId).append(", applicationId: ").append(applicationId)
                .append(", nextUpdateTimeSpan: ").append(nextUpdateTimeSpan).append("\n");
        // A missing formInfo prints as the text "null".
        sb.append("formInfo: ").append(formInfo == null ? "null" : formInfo.toString()).append("\n");
        return sb.toString();
    }
}
