/*
 * Carries one car's distance record: carid, on_the_time and mileage, plus totalmile and
 * selectCarName, which the key list above omits. All are Strings passed through unchanged, so any
 * sum or comparison of mileage needs parsing by the caller.
 */
package com.renlanor.liantong.model;

public class DistanceResponseModel {
	/**
	carid
	on_the_time
	mileage
	 * **/
	private String carid;
	private String on_the_time;
	private String mileage;
	private String totalmile;
	private String selectCarName;
	
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getOn_the_time() {
		return on_the_time;
	}
	public void setOn_the_time(String on_the_time) {
		this.on_the_time = on_the_time;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getTotalmile() {
		return totalmile;
	}
	public void setTotalmile(String totalmile) {
		this.totalmile = totalmile;
	}
	public String getSelectCarName() {
		return selectCarName;
	}
	public void setSelectCarName(String selectCarName) {
		this.selectCarName = selectCarName;
	}
	
}
