/*
 * Holds one command-result reply as three Strings, sender id, car number and result, with the same
 * field set as BDMethodResponseModel; each stays null until set.
 */
package com.renlanor.liantong.model;

public class CommonMethordItem {
	private String senduserid;
	private String usin_car_num;
	private String result;
	
	
	public String getSenduserid() {
		return senduserid;
	}
	public void setSenduserid(String senduserid) {
		this.senduserid = senduserid;
	}
	public String getUsin_car_num() {
		return usin_car_num;
	}
	public void setUsin_car_num(String usin_car_num) {
		this.usin_car_num = usin_car_num;
	}
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
}
