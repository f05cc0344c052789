/*
 * Login reply whose fields are all Strings. The constants give the expected values for isBindNum
 * (1 bound, 0 not) and accountType (2 registered, 1 barcode); compare them with equals.
 */
package com.renlanor.liantong.model;

public class LoginModel {
	private String loginusinid;
	private String isBindNum;
	private String accountType;
	/**
	 * These are instance constants rather than static ones, so reading them needs a LoginModel
	 * object.
	 */
	public final String ISBINDNUM_TRUE = "1";
	public final String ISBINDNUM_FALSE = "0";
	public final String ACCOUNTTYPE_REGIST = "2";
	public final String ACCOUNTTYPE_BARCODE = "1";
	public String getLoginusinid() {
		return loginusinid;
	}

	public void setLoginusinid(String loginusinid) {
		this.loginusinid = loginusinid;
	}


	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getIsBindNum() {
		return isBindNum;
	}
	public void setIsBindNum(String isBindNum) {
		this.isBindNum = isBindNum;
	}
	
}
