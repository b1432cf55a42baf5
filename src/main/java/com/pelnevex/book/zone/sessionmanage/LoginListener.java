package com.pelnevex.book.zone.sessionmanage;

import java.io.Serializable;

/**
 * One account's sign-in record: what a login screen fills in before the login task runs, and
 * what the session keeps once it succeeds.
 */
public class LoginListener implements Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String loginName;
	private String password;
	private String mobile;
	private String nickName;
	private String loginToken;
	private String sessionId;
	private String userName;
	private String userId;
	private int accountType;
	private int clientType;
	private int source;
	private int loginType;
	private int fromPage;
	private int passwordFlag;
	private int verifyCode;
	private int loginFlag;
	private int autoLogin;
	private int rememberPassword;
	private int loginState;
	private int thirdPartyType;
	private boolean hasPassword;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/** The name the account signs in with; an identifier set later stands for it. */
	public String getAccountName() {
		return loginName != null ? loginName : account;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setIdentifier(String identifier) {
		this.loginName = identifier;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName != null ? userName : getAccountName();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setLoginSource(int source) {
		this.source = source;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setFromPage(int fromPage) {
		this.fromPage = fromPage;
	}

	public void setPasswordFlag(int passwordFlag) {
		this.passwordFlag = passwordFlag;
	}

	public void setVerifyCode(int verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setRememberPassword(int rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public void setThirdPartyType(int thirdPartyType) {
		this.thirdPartyType = thirdPartyType;
	}

	public boolean hasPassword() {
		return hasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}
}
