/*
 * Parses a task response that carries only the shared header fields and form info. Unlike
 * SlideRecommandData, it does not check the byte array for null before creating the reader.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

public class TaskRespData extends SuperByteNdData {

	private static final long serialVersionUID = 1L;

	public TaskRespData(byte[] content) {
		super(content);
	}

	@Override
	void parseData(byte[] data) {
		NetReader reader = new NetReader(data);
        if(reader.headCheck()) {
            resultState = reader.getResult();
            int len = reader.readInt();
            // A zero length means no header record follows, so the fields keep their defaults.
            if(len!=0){
                reader.recordBegin();
                actionId = reader.readString();
                applicationId = reader.readString();
                nextUpdateTimeSpan = reader.readInt();
                reader.recordEnd();
            }
        }else{//出错
            resultState = reader.getResult();
            errMsg = reader.getErrorMsg();
        }
        // Form info is read whether or not the head check passed.
        formInfo=reader.readFormInfo();
		
	}

}
