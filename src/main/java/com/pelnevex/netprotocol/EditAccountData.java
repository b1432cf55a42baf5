/*
 * Decodes the server's reply to an account edit into a success flag and a message, read after the
 * common actionId, applicationId and nextUpdateTimeSpan fields. A failed header check stores
 * errMsg instead, and formInfo is read in both cases when data is non-null.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

/**
 * 修改账号相关资料的返回
 *
 */
public class EditAccountData extends SuperByteNdData {
	private static final long serialVersionUID = 1L;
	/**是否修改成功*/
	public boolean modifyState;
	/**提示信息*/
	public String message;
	
	public EditAccountData(byte[] data) {
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.pelnevex.netprotocol.BaseNdData#parseData(byte[])
	 */
	@Override
	void parseData(byte[] data) {
		if(data != null) {
			NetReader reader = new NetReader(data);
			if(reader.headCheck()) {
				this.resultState = reader.getResult();
				if(reader.readInt() != 0) {
					reader.recordBegin();
					
					actionId = reader.readString();
					this.applicationId = reader.readString();
					this.nextUpdateTimeSpan = reader.readInt();
					// The success flag arrives as an int and is judged by parseBoolean on its
					// string form.
					modifyState = parseBoolean(String.valueOf(reader.readInt()));
					message = reader.readString();
					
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
