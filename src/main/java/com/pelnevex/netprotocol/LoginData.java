/*
 * Decodes a login response into session, token and account fields. parseData reads the common
 * header fields and then each login field in a fixed wire order, so adding or moving a read shifts
 * every later value. A failed header check stores the error message instead, and formInfo is read
 * whenever data is non-null.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

public class LoginData extends SuperByteNdData{
	private static final long serialVersionUID = 1L;
	public String sessionId;
	public String nickName;
	public String loginToken;
	public String newuserName;
	public String token;
	public boolean hassetpsw;
	public String mobilephone;
	public boolean showInfoWindow;
	public String giftCoinMessage;
	public int accountType;
	public String account91;
	
	public LoginData(byte[] data) {
		super(data);
	}

	@Override
	protected void parseData(byte[] data) {
		if(data != null) {
			NetReader reader = new NetReader(data);
			if(reader.headCheck()) {
				this.resultState = reader.getResult();
				// A zero body flag skips the record, leaving every login field at its default of
				// null, false or 0.
				if(reader.readInt() != 0) {
					reader.recordBegin();
					
					actionId = reader.readString();
					this.applicationId = reader.readString();
					this.nextUpdateTimeSpan = reader.readInt();
					this.sessionId = reader.readString();
					this.nickName = reader.readString();
					this.loginToken = reader.readString();
					this.newuserName = reader.readString();
					this.token = reader.readString();
					// hassetpsw and showInfoWindow are sent as ints and converted through their
					// decimal string by parseBoolean.
					hassetpsw = parseBoolean(String.valueOf(reader.readInt()));
					this.mobilephone = reader.readString();
					showInfoWindow = parseBoolean(String.valueOf(reader.readInt()));
					this.giftCoinMessage = reader.readString();
					this.accountType = reader.readInt();
					this.account91 = reader.readString();
					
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
		return super.toString() + "sessionId: " + sessionId + ", nickName: " + nickName + ", loginToken: " + loginToken
		 + ", newuserName: " + newuserName + "token: " + token + "hassetpsw: " + hassetpsw + "mobilephone: " + mobilephone
		 + "showInfoWindow: " + showInfoWindow + "giftCoinMessage: " + giftCoinMessage + "accountType: " + accountType
		 + "account91: " + account91; 
	}
}
