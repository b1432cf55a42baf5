/*
 * Decodes a sign-in reply into a message, a status code, a count and topic statistics. It reads
 * the shared header fields first and the form content through parseFormEntity in between. Field
 * order on the wire is fixed, so the topic fields can only be read after the optional nested
 * record that follows the form data.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * 用户签到相关信息
 *
 */
@SuperTable(version = 6)
public class NdActionData extends SuperStyleFormData {
	private static final long serialVersionUID = 1L;
	public String message;
	/**是否签到成功*/
	public boolean isActionNewStatus;
	public long actionNewCount;
	public String actionNewCountString;
	public String topicId;
	public int bookNums;
	public int collectionNums;
	public int popularTalkNums;
	public static final String KEY_ACTION_DATA = "action_data";
	
	public int actionNewStatus;
	
	public NdActionData(byte[] data) {
		super(data);
	}

	@Override
	void parseData(byte[] data){
		if(data != null) {
			NetReader reader = new NetReader(data);
			if(reader.headCheck()) {
				this.resultState = reader.getResult();
				if(reader.readInt() != 0) {
					reader.recordBegin();
					
					this.actionId = reader.readString();
					this.applicationId = reader.readString();
					this.nextUpdateTimeSpan = reader.readInt();
					message = reader.readString();
					actionNewStatus = reader.readInt();
					// Matches isSignSuccess: true only when the status is exactly 1.
					isActionNewStatus = (actionNewStatus == 1); 
					actionNewCount = reader.readInt64();
					actionNewCountString = reader.readString();
					parseFormEntity(reader);
					// A positive count opens a nested record that is closed immediately without
					// reading any field from it.
					if(reader.readInt() > 0) {
						reader.recordBegin();
						reader.recordEnd();
					}
					topicId = reader.readString();
					bookNums = reader.readInt();
					collectionNums = reader.readInt();
					popularTalkNums = reader.readInt();
					
					reader.recordEnd();
				}
			} else {
				this.resultState = reader.getResult();
				this.errMsg = reader.getErrorMsg();
			}
			formInfo = reader.readFormInfo();
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "message: " + message 
				+ ", isActionNewStatus: " + isActionNewStatus + ", actionNewCount: " + actionNewCount
				+ ", actionNewCountString: " + actionNewCountString;
	}
	
	/**
	 * Reads actionNewStatus directly, so it agrees with isActionNewStatus only until either field
	 * is changed after parsing.
	 */
	public boolean isSignSuccess(){
		return actionNewStatus == 1;
	}
}
